/*
 * Registers eleven users that share a search prefix, then signs in as a twelfth user. Typing the
 * prefix fills the list with ten results, and scrolling to the last row loads the eleventh.
 * Following the first result disables its button and stores a ContactDao row for that user.
 * Tapping the row opens the user's page with the same id, and clearing the text empties the list.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.view.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFrinedsActivityTest {

    @Test
    public void searchLoadsMoreFollowsAndOpensTheUser() {
        TestBackend.url();
        // The fresh name in the prefix means the search matches only the users made here.
        String fish = "fish" + TestBackend.newName();
        // The id returned for the first user is kept to check the stored contact and the page
        // intent.
        int first = TestBackend.register(fish + "_0", "password1");
        // This adds users _1 to _10, for eleven in all, which is one more than the first load
        // shows.
        for (int i = 1; i < 11; i++) {
            TestBackend.register(fish + "_" + i, "password1");
        }
        String me = TestBackend.newName();
        TestBackend.register(me, "password1");
        TestBackend.signIn(me + "@example.com", "password1");

        AddFrinedsActivity activity = Robolectric.setupActivity(AddFrinedsActivity.class);
        SearchView search = activity.findViewById(R.id.seachview_addFriends_searchfiends_);
        ListView list = activity.findViewById(R.id.lv_addfriend_friendlist);
        search.setText(fish);
        // The first result page stops at 10 rows, even though 11 users match.
        TestBackend.await(() -> list.getCount() == 10);
        // The first row is user _0, so results come back in registration order.
        assertEquals(fish + "_0", name(list, 0));
        // Selecting row 9 shows the last loaded row, which starts the next load.
        list.setSelection(9);
        TestBackend.await(() -> list.getCount() == 11);
        // The extra user is appended at index 10, after the first ten.
        assertEquals(fish + "_10", name(list, 10));

        View follow = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_friendsactivity_follow);
        assertTrue(follow.isEnabled());
        follow.performClick();
        // The button state is read from a newly built row, because the click's result arrives
        // after a server reply.
        TestBackend.await(() -> !list.getAdapter().getView(0, null, list).findViewById(R.id.btn_friendsactivity_follow).isEnabled());
        // The contact is looked up by the first user's id as a string parameter.
        TestBackend.await(() -> ContactDao.where("userid=?", first + "").findFirst(ContactDao.class) != null);

        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsMessageInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first, page.getIntExtra("userId", 0));

        // Clearing the text, after a load-more too, empties the list without asking the server.
        search.setText("");
        // This is asserted at once, with no await, so the list must be empty as soon as the text
        // is cleared.
        assertEquals(0, list.getCount());
    }

    /**
     * Builds the row at this position and returns the text of its name view.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_friendlist_name)).getText().toString();
    }
}
