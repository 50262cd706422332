/*
 * Builds notifications for three new users on the test backend, then checks the notification hub's
 * comments and favourites lists as the route's owner. The owner shares a route and comments on it,
 * a second user comments, and a third favourites the route. signIn switches the user that each
 * TestBackend.send acts as. The comments list must show one row, the second user's comment, and
 * open CommentContentActivity on the shared message. The favourites list must show the third user
 * and open a message whose id is one above the shared one.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void commentsToMeAndFavouritesOfMyRoutesOpenTheirThreads() {
        TestBackend.url();
        // The owner, a commenter and a user who favourites the route.
        String captain = TestBackend.newName(), fan = TestBackend.newName(), crew = TestBackend.newName();
        TestBackend.register(captain, "password1");
        TestBackend.register(fan, "password1");
        TestBackend.register(crew, "password1");
        TestBackend.signIn(captain + "@example.com", "password1");
        // A route with one waypoint. The response gives the message id at the top level and the
        // route id under route.
        JsonObject shared = TestBackend.send("POST", "api/v2.2/messages/routes",
                "{\"name\":\"Lake\",\"description\":\"Trip\",\"waypoints\":[{\"latitude\":60.1,\"longitude\":10.5}]}");
        int route = shared.getAsJsonObject("route").get("route_id").getAsInt();
        // The owner comments on their own message, and the one-row check below shows that this
        // comment is left out.
        TestBackend.send("POST", "api/v2.2/messages/" + shared.get("id").getAsInt() + "/comments", "{\"comment\":\"my own\"}");
        TestBackend.signIn(fan + "@example.com", "password1");
        // This is the only comment the owner should see listed.
        TestBackend.send("POST", "api/v2.2/messages/" + shared.get("id").getAsInt() + "/comments", "{\"comment\":\"Nice\"}");
        TestBackend.signIn(crew + "@example.com", "password1");
        // The favourite targets the route id, not the message id, and carries its own description.
        TestBackend.send("POST", "api/v2.2/messages/favourites/routes/" + route, "{\"description\":\"Love it\"}");
        // Switches back to the owner, whose notifications the screens load.
        TestBackend.signIn(captain + "@example.com", "password1");

        NotificationActivity hub = Robolectric.setupActivity(NotificationActivity.class);
        hub.findViewById(R.id.rel_notification_comments).performClick();
        // Each list screen is built from the intent its hub row started.
        CommentsNotificationActivity comments = Robolectric.buildActivity(CommentsNotificationActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView list = comments.findViewById(R.id.lv_comment_notif);
        TestBackend.await(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(fan, text(row, R.id.tv_comment_notification_username));
        assertEquals("Nice", text(row, R.id.tv_comment_notification_content));
        // Clicking row 0 starts the thread screen.
        list.performItemClick(row, 0, 0);
        Intent thread = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentContentActivity.class.getName(), thread.getComponent().getClassName());
        // The thread opens on the message the comment was posted to.
        assertEquals(shared.get("id").getAsInt(), thread.getIntExtra("messageid", 0));

        hub.findViewById(R.id.rel_notification_favourite).performClick();
        FavouriteMessageActivity favourites = Robolectric.buildActivity(FavouriteMessageActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView liked = favourites.findViewById(R.id.lv_favourite_message_list);
        TestBackend.await(() -> liked.getCount() == 1);
        // The row names the user who favourited the route.
        assertEquals(crew, text(liked.getAdapter().getView(0, null, liked), R.id.tv_commentlist_name));
        // Even with a null view, the click is delivered for position 0.
        liked.performItemClick(null, 0, 0);
        thread = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CommentContentActivity.class.getName(), thread.getComponent().getClassName());
        // The expected id is the shared message's id plus one, e.g. 7 gives 8.
        assertEquals(shared.get("id").getAsInt() + 1, thread.getIntExtra("messageid", 0));
    }

    /**
     * Reads a TextView inside a row as a String.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
