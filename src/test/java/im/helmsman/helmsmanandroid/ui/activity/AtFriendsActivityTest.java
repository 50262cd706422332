/*
 * Drives the mention picker end to end against the test backend. Typing "@" in the composer starts
 * AtFriendsActivity for a result, and the picker lists followed users with a recent-contacts
 * section and letter indexes. The side bar and search narrow that list, and the picked name is
 * written back into the composer. Sending then records the mention, so a second picker shows that
 * user in its history. The helpers read a name or section title from a row built by the adapter,
 * so the checks do not depend on which rows are on screen.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.view.SearchView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AtFriendsActivityTest {

    @Test
    public void atOpensThePickerWithIndexSearchAndHistory() {
        TestBackend.url();
        // The "zed_" prefix makes this user sort under Z, the last letter, which the side-bar
        // check below relies on.
        String me = TestBackend.newName(), zed = "zed_" + TestBackend.newName();
        TestBackend.register(me, "password1");
        int zedId = TestBackend.register(zed, "password1");
        // As zed, creates the message the composer will share; the follows below are made after
        // switching to me.
        TestBackend.signIn(zed + "@example.com", "password1");
        int message = TestRoutes.post("Lake", "Trip");
        TestRoutes.logIn(me);
        TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + zedId, null);
        // Ten users whose names start with "a" fill the A section, so with zed and nine the picker
        // holds 12 rows.
        for (int i = 0; i < 10; i++) {
            TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + TestBackend.register("a" + i + "_" + TestBackend.newName(), "password1"), null);
        }
        // A name starting with a digit: the asserts expect it first under the recent-contacts
        // title now, and under "#" in the later history.
        String nine = "9_" + TestBackend.newName();
        TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + TestBackend.register(nine, "password1"), null);

        // Text ending in "@" is what makes the composer start the picker, seen here as the next
        // activity started for a result.
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class,
                new Intent().putExtra("model", (short) 3).putExtra("messageid", message)).setup().get();
        ((EditText) send.findViewById(R.id.et_share_description)).setText("Hi @");
        ShadowActivity.IntentForResult picker = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(AtFriendsActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker is built from the very intent the composer started, so it gets the same
        // extras.
        AtFriendsActivity at = Robolectric.buildActivity(AtFriendsActivity.class, picker.intent).setup().get();
        ListView list = at.findViewById(R.id.lv_atfriend_contact_list);
        // Rows come from the backend asynchronously, so this waits for all 12: nine, the ten "a"
        // users and zed.
        TestBackend.await(() -> list.getCount() == 12);
        assertEquals(nine, name(list, 0));
        assertEquals(at.getString(R.string.recent_contacts), index(list, 0));
        assertEquals("A", index(list, 1));
        assertEquals(zed, name(list, 11));

        // The side bar's last item is Z.
        View bar = at.findViewById(R.id.wsb_at_friend_sidebar);
        // A touch at y = height - 1 lands on the last side-bar letter; after 100 ms of looper time
        // the list must end at zed (position 11) and must have scrolled away from the top.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, bar.getHeight() - 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(11, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);

        // Opening search and typing "zed" filters the list down to one row under the search-result
        // title.
        at.findViewById(R.id.iv_search).performClick();
        ((SearchView) at.findViewById(R.id.sv_search_contact)).setText("zed");
        TestBackend.await(() -> list.getCount() == 1);
        assertEquals(at.getString(R.string.search_resul), index(list, 0));
        // Picking the row finishes the picker; its result code and intent are handed back to the
        // composer by hand, because the two activities are built separately.
        list.performItemClick(null, 0, 0);
        assertTrue(at.isFinishing());
        shadowOf(send).receiveResult(picker.intent, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        EditText text = send.findViewById(R.id.et_share_description);
        // The picked name goes after the existing "Hi @", followed by one space.
        assertEquals("Hi @" + zed + " ", text.getText().toString());

        // Sending keeps zed in the history, shown first next time.
        send.findViewById(R.id.iv_send).performClick();
        // Sending finishes the composer once the backend answers; a new picker is then opened with
        // the same intent.
        TestBackend.await(send::isFinishing);
        AtFriendsActivity again = Robolectric.buildActivity(AtFriendsActivity.class, picker.intent).setup().get();
        ListView history = again.findViewById(R.id.lv_atfriend_contact_list);
        // Thirteen rows: zed now heads the history at 0, on top of the 12 followed users, and nine
        // starts the "#" section at 1.
        TestBackend.await(() -> history.getCount() == 13);
        assertEquals(zed, name(history, 0));
        assertEquals(again.getString(R.string.recent_contacts), index(history, 0));
        assertEquals("#", index(history, 1));
    }

    /**
     * Builds a fresh row through getView with a null convertView and reads its user name.
     */
    private static String name(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.tv_atfriend_item_contact_username);
    }

    /** The section title above a row, or null where none shows. */
    private static String index(ListView list, int position) {
        // The title text is only reported when its enclosing layout is visible, which marks the
        // row as the first of a section.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.rel_atfriend_item_index_layout).getVisibility() == View.VISIBLE
                ? text(row, R.id.tv_atfriend_item_contact_index) : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
