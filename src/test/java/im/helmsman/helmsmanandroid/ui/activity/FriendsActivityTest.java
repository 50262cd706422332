/*
 * Builds a follow graph on the backend with three fresh users: fan and friend follow me, and me
 * follows friend. It then opens FriendsActivity on the followers tab. There, the follow button is
 * enabled only for a follower not yet followed back. The test taps that button, checks that it
 * disables and that a local contact row for fan is stored, and finally checks that the following
 * tab lists friend. Each follow request acts as whoever signed in just before it, so the sign-ins
 * must stay in this order.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.dao.ContactDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    @Test
    public void followersTabFollowsBack() {
        // Points the app's requests at the test backend.
        TestBackend.url();
        String me = TestBackend.newName(), fan = TestBackend.newName(), friend = TestBackend.newName();
        int meId = TestBackend.register(me, "password1");
        int fanId = TestBackend.register(fan, "password1");
        int friendId = TestBackend.register(friend, "password1");
        TestBackend.signIn(fan + "@example.com", "password1");
        TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + meId, null);
        TestBackend.signIn(friend + "@example.com", "password1");
        TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + meId, null);
        // From here on, requests and the activity act as me.
        TestRoutes.logIn(me);
        TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + friendId, null);

        // Index 0 selects the followers tab.
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        Fragment followers = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = followers.getView().findViewById(R.id.rv_follower_list);
        // Both followers must be listed, with fan in the first row.
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals(fan, name(list, 0));
        View followBack = list.getChildAt(0).findViewById(R.id.btn_friendsactivity_follow);
        assertTrue(followBack.isEnabled());
        // Friend is already followed back, so its button starts disabled.
        assertFalse(list.getChildAt(1).findViewById(R.id.btn_friendsactivity_follow).isEnabled());

        followBack.performClick();
        TestBackend.await(() -> !list.getChildAt(0).findViewById(R.id.btn_friendsactivity_follow).isEnabled());
        // The follow back is also saved locally, as a contact keyed by the follower's id as a
        // string.
        TestBackend.await(() -> ContactDao.where("userid=?", fanId + "").findFirst(ContactDao.class) != null);

        activity.findViewById(R.id.tv_friendsactivity_following).performClick();
        // After the tab click, fragment 1 holds the following list.
        RecyclerView following = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_follower_list);
        TestBackend.await(() -> following.getChildCount() == 1);
        assertEquals(friend, name(following, 0));
    }

    /**
     * Reads the name shown in a list row.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_friendlist_name)).getText().toString();
    }
}
