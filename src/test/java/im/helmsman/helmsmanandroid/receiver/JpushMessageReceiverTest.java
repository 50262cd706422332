/*
 * Opens push notifications by broadcasting NOTIFICATION_OPENED intents with a JSON extra, and
 * checks which screen the receiver starts. Type 0 with a comment id opens CommentContentActivity,
 * which loads the thread from that comment. Type 1 opens FavouriteMessageActivity, and an extra
 * that is not JSON starts nothing. The test first posts a message with three comments so the
 * thread has entries before and after the notified one.
 */
package im.helmsman.helmsmanandroid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.ui.activity.CommentContentActivity;
import im.helmsman.helmsmanandroid.ui.activity.FavouriteMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JpushMessageReceiverTest {
    /**
     * JUnit makes a new instance for each test, so each test gets this field fresh from the
     * current Robolectric application.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Returns the intent the receiver started, or null if it started none.
     */
    private Intent open(String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        // The broadcast is queued on the main looper, so the receiver only runs once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedCommentNotificationShowsTheThreadFromThatComment() {
        TestBackend.url();
        TestRoutes.logIn();
        int message = TestRoutes.post("Lake", "Trip");
        // Three comments give the second one a comment on each side, so the expected count of 3
        // shows the thread stops at the notified comment.
        for (int i = 1; i <= 3; i++) {
            TestBackend.send("POST", "api/v2.2/messages/" + message + "/comments", "{\"comment\":\"c" + i + "\"}");
        }
        JsonArray comments = TestBackend.send("GET", "api/v2.1/messages/" + message + "/comments/", null).getAsJsonArray("comments");
        // Index 1 is the second entry in the order the server lists the comments.
        int second = comments.get(1).getAsJsonObject().get("id").getAsInt();

        Intent thread = open("{\"type\":0,\"comment_id\":" + second + ",\"message_id\":" + message + "}");
        assertEquals(CommentContentActivity.class.getName(), thread.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the receiver's intent, so
        // it reads the ids that the notification put in.
        ActivityController<CommentContentActivity> controller = Robolectric.buildActivity(CommentContentActivity.class, thread).setup();
        ListView list = controller.get().findViewById(R.id.lv_comment_content);
        // The header and the comments up to the notified one, newest first.
        TestBackend.await(() -> list.getCount() == 3);
        // The activity's lifecycle is ended before the next broadcast.
        controller.pause().stop().destroy();

        Intent favourites = open("{\"type\":1,\"comment_id\":0,\"message_id\":" + message + "}");
        assertEquals(FavouriteMessageActivity.class.getName(), favourites.getComponent().getClassName());
        // Malformed JSON leaves no started activity, so getNextStartedActivity returns null.
        assertNull(open("not json"));
    }
}
