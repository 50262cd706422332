/*
 * Posts a message and one comment on it through the test backend. It then opens CommentActivity
 * with the messageid extra and waits for the list to show that comment.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 73: the comment screen, opened with a message id, lists that message's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void opensWithTheMessagesComments() {
        TestBackend.url();
        TestRoutes.logIn();
        int message = TestRoutes.post("Lake", "Evening on the lake");
        TestBackend.send("POST", "api/v2.2/messages/" + message + "/comments", "{\"comment\":\"Nice spot\"}");

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("messageid", message)).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        // Rows load asynchronously, so this waits for the list to hold one row before reading it.
        TestRoutes.awaitRows(list, 1);
        assertEquals("Nice spot", TestRoutes.text(list, 0, R.id.tv_commentlist_comment));
    }
}
