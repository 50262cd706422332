package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.model.imp.StartModelImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommentContentActivityTest {
    private String author, me, other;
    private int authorId, message;
    private ActivityController<CommentContentActivity> controller;
    private CommentContentActivity thread;
    private ListView list;

    /** author shares a route, another user comments ten times after one comment of mine; I open the thread. */
    @Before
    public void setUp() {
        TestBackend.url();
        author = TestBackend.newName();
        me = TestBackend.newName();
        other = TestBackend.newName();
        authorId = TestBackend.register(author, "password1");
        TestBackend.register(me, "password1");
        TestBackend.register(other, "password1");
        TestBackend.signIn(author + "@example.com", "password1");
        // The message text mentions me, and the header must show it verbatim.
        message = TestRoutes.post("Lake", "Evening with @" + me + " on the lake");
        TestBackend.signIn(me + "@example.com", "password1");
        // Posted before the ten others, so it is the oldest and appears only when the second page
        // loads.
        TestBackend.send("POST", "api/v2.2/messages/" + message + "/comments", "{\"comment\":\"mine\"}");
        TestBackend.signIn(other + "@example.com", "password1");
        for (int i = 1; i <= 10; i++) {
            TestBackend.send("POST", "api/v2.2/messages/" + message + "/comments", "{\"comment\":\"c" + i + "\"}");
        }
        TestRoutes.logIn(me);

        controller = Robolectric.buildActivity(CommentContentActivity.class, new Intent().putExtra("messageid", message)).setup();
        thread = controller.get();
        list = thread.findViewById(R.id.lv_comment_content);
        // The first page, and the second too once the list shows its end.
        TestBackend.await(() -> list.getAdapter().getCount() >= 11);
    }

    /** The thread listens for sent comments until it is closed. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The comment at a list position (0 is the header), or null while the list is shorter. */
    private String comment(int position) {
        // Returns null past the end, so await conditions can poll before a row exists without
        // throwing.
        return position >= list.getAdapter().getCount() ? null : text(list.getAdapter().getView(position, null, list), R.id.tv_commentlist_comment);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses the comment at a list position (0 is the header) and gives the menu. */
    private View longPress(int position) {
        // Calls the long-press listener directly; the menu is read from the application's latest
        // popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        PopupWindow popup = shadowOf(thread.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void headerCommentsAndLoadMore() {
        // The header comes from its own request, which may answer after the comments.
        TestBackend.await(() -> author.equals(text(thread.getWindow().getDecorView(), R.id.tv_comment_content_username)));
        assertEquals("Evening with @" + me + " on the lake", text(thread.getWindow().getDecorView(), R.id.tv_comment_content_content));
        // The header's comment count covers all eleven comments, including the one not yet loaded.
        assertEquals("11", text(thread.getWindow().getDecorView(), R.id.tv_item_my_following_comment));
        assertEquals("c10", comment(1));
        assertEquals("c1", comment(10));

        // Selecting position 10 scrolls to the list's end, which loads the second page and brings
        // the count to 12.
        list.setSelection(10);
        TestBackend.await(() -> list.getAdapter().getCount() == 12);
        assertEquals("mine", comment(11));
    }

    @Test
    public void aNewCommentIsRightNowOnAPhoneInSummerTime() {
        // The default zone is saved and restored in finally, so later tests keep their zone.
        TimeZone zone = TimeZone.getDefault();
        // One of the two keeps summer time on any date.
        TimeZone summer = TimeZone.getTimeZone("Australia/Sydney");
        // Picks a zone that is in summer time now; the newest comment, c10, must still read as
        // "right now" under that offset.
        if (!summer.inDaylightTime(new Date())) {
            summer = TimeZone.getTimeZone("Europe/Berlin");
        }
        TimeZone.setDefault(summer);
        try {
            assertEquals(thread.getString(R.string.timeutils_rightnow), text(list.getAdapter().getView(1, null, list), R.id.tv_commentlist_time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void longPressCopiesRepliesAndDeletesOnlyOwnComments() {
        View menu = longPress(1);
        // The delete entry is hidden for a comment by someone else.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_popup_comment_del).getVisibility());
        menu.findViewById(R.id.tv_popup_comment_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) thread.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("c10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapped all the same, the delete is refused by the server too.
        menu.findViewById(R.id.tv_popup_comment_del).performClick();
        // The refusal shows as the deleteCommentFailed toast.
        TestBackend.await(() -> thread.getString(R.string.deleteCommentFailed).equals(ShadowToast.getTextOfLatestToast()));

        // Reply opens the composer with model 4 and this thread's messageid.
        longPress(1).findViewById(R.id.tv_popup_comment_reply).performClick();
        Intent reply = shadowOf(thread).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(4, reply.getShortExtra("model", (short) 0));
        assertEquals(message, reply.getIntExtra("messageid", 0));

        list.setSelection(10);
        TestBackend.await(() -> list.getAdapter().getCount() == 12);
        // My own comment at position 11 shows delete; deleting it drops the list to 11 rows and
        // the header count to 10.
        View own = longPress(11).findViewById(R.id.tv_popup_comment_del);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        TestBackend.await(() -> list.getAdapter().getCount() == 11);
        assertEquals("c1", comment(10));
        assertEquals("10", text(thread.getWindow().getDecorView(), R.id.tv_item_my_following_comment));
    }

    @Test
    public void commentAndReplyFromTheThreadKeepTheMentionHistory() {
        // Following the author and downloading contacts stores the author as a contact, so its
        // mention time can be checked later.
        TestBackend.send("POST", "api/v2.1/users/me/follow?id=" + authorId, null);
        new StartModelImp().downloadContacts();
        TestBackend.await(() -> ContactDao.where("username=?", author).findFirst(ContactDao.class) != null);
        // The header's comment entry opens the composer; sending empty text is refused with the
        // failure_to_fill_in_comments toast.
        thread.findViewById(R.id.lin_item_my_following_comment).performClick();
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        send.findViewById(R.id.iv_send).performClick();
        String empty = send.getString(R.string.failure_to_fill_in_comments);
        TestBackend.await(() -> empty.equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) send.findViewById(R.id.et_share_description)).setText("Great trip @" + author + " ");
        send.findViewById(R.id.iv_send).performClick();
        // The sent comment reloads the first page.
        TestBackend.await(() -> ("Great trip @" + author + " ").equals(comment(1)));
        assertTrue(send.isFinishing());
        // Sending a comment that mentions the author sets that contact's mention time above zero.
        assertTrue(ContactDao.where("username=?", author).findFirst(ContactDao.class).getAttime() > 0);

        // Clicking position 2, now other's c10 after the new comment took position 1, opens a
        // reply prefilled with the reply hint and "@" plus other's name.
        list.performItemClick(null, 2, 2);
        send = Robolectric.buildActivity(SendMessageActivity.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        EditText text = send.findViewById(R.id.et_share_description);
        assertEquals(send.getString(R.string.reply_hint) + "@" + other + " ", text.getText().toString());
        text.append("thanks");
        send.findViewById(R.id.iv_send).performClick();
        String reply = send.getString(R.string.reply_hint) + "@" + other + " thanks";
        // The reply becomes the newest comment, at position 1.
        TestBackend.await(() -> reply.equals(comment(1)));
    }
}
