/*
 * Exercises a user's profile page and the mention links in a thread, using a fresh user, captain,
 * registered before each test. share signs in as captain, sets an about text and posts n routes,
 * the first carrying the mention text, then signs in as another user. open builds each screen and
 * records its controller, so tearDown can pause, stop and destroy them in order after the test.
 * The tests cover paging of the profile's route list, follow and unfollow, a follow the server
 * rejects, and mentions that open the named user's page or a snackbar for an unknown name.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import javy.lib.jsave.JSave;

@RunWith(RobolectricTestRunner.class)
public class FriendsMessageInfoActivityTest {
    /**
     * Controllers in the order their screens were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String captain;
    private int captainId;

    @Before
    public void setUp() {
        // Done before each test, so every test has a backend and a captain to look at.
        TestBackend.url();
        captain = TestBackend.newName();
        captainId = TestBackend.register(captain, "password1");
    }

    /** The profile and thread screens listen for events until they are closed. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Takes each screen through its lifecycle to destroyed, so that it stops listening for
            // events.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** captain shares n routes, the first with the given text; then a new user signs in. */
    private int share(int n, String mention) {
        TestBackend.signIn(captain + "@example.com", "password1");
        TestBackend.send("PUT", "api/v2.1/users/me", "{\"about_me\":\"Out on the lake\"}");
        // Returns the id of the first post, the one carrying the mention; the later posts are
        // newer.
        int first = TestRoutes.post("Lake 1", "Trip 1 with " + mention);
        for (int i = 2; i <= n; i++) {
            TestRoutes.post("Lake " + i, "Trip " + i);
        }
        TestRoutes.logIn();
        return first;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLoadsMoreFollowsAndUnfollows() {
        share(11, "");
        FriendsMessageInfoActivity page = open(FriendsMessageInfoActivity.class, new Intent().putExtra("userId", captainId));
        View screen = page.getWindow().getDecorView();
        ListView list = page.findViewById(R.id.lv_friendmessageinfo_messagelist);
        // The list has one row more than the posts it shows: with all 11 loaded, rows 1 to 11 hold
        // them newest first, so "Trip 11" is at row 1 and the count becomes 12.
        TestBackend.await(() -> list.getCount() >= 11);
        assertEquals(captain, text(screen, R.id.tv_friendsmessageinfo_name));
        assertEquals("Out on the lake", text(screen, R.id.tv_friendsmessageinfo_content));
        // A fresh captain has no followers, so the count reads 0 above the label.
        assertEquals("0\n\n" + page.getString(R.string.friendsactivity_Follower), text(screen, R.id.tv_friendmessageinfo_follower));
        assertEquals("Trip 11", text(list.getAdapter().getView(1, null, list), R.id.tv_item_my_following_description));
        // Scrolling down to row 10 makes the page load the remaining oldest post.
        list.setSelection(10);
        TestBackend.await(() -> list.getCount() == 12);
        // The first post was shared with an empty mention, so its text ends in the space after
        // "with".
        assertEquals("Trip 1 with ", text(list.getAdapter().getView(11, null, list), R.id.tv_item_my_following_description));

        ImageView follow = page.findViewById(R.id.iv_friendsmessageinfo_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The drawable's resource id shows the follow state: after one click it is the unfollow
        // icon, after a second click the follow icon again.
        TestBackend.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.icon_userinfo_unfollow);
        follow.performClick();
        TestBackend.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.icon_userinfo_follow);

        // The following link opens FriendsActivity for captain's id on the following tab.
        page.findViewById(R.id.tv_friendmessageinfo_follow).performClick();
        Intent friends = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(captainId, friends.getIntExtra("userid", 0));
        assertEquals(FriendsActivity.SELECT_FOLLOWING, friends.getIntExtra("index", -1));

        page.findViewById(R.id.civ_friendsmessageinfo_avatar).performClick();
        Intent avatar = shadowOf(page).getNextStartedActivity();
        assertEquals(AvatarActivity.class.getName(), avatar.getComponent().getClassName());
        // Opened through open so that tearDown destroys it as well.
        open(AvatarActivity.class, avatar);

        // No follow button on my own page.
        FriendsMessageInfoActivity own = open(FriendsMessageInfoActivity.class, new Intent().putExtra("userId", UserMe.getUser().getId()));
        // The page for the signed-in user's own id must end with the follow button hidden.
        TestBackend.await(() -> own.findViewById(R.id.iv_friendsmessageinfo_follow).getVisibility() == View.GONE);
    }

    @Test
    public void aFollowTheServerRefusesIsShownAsAFailedFollow() {
        TestRoutes.logIn();
        FriendsMessageInfoActivity page = open(FriendsMessageInfoActivity.class, new Intent().putExtra("userId", captainId));
        ImageView follow = page.findViewById(R.id.iv_friendsmessageinfo_follow);
        TestBackend.await(() -> follow.getVisibility() == View.VISIBLE);
        // Replacing the stored token makes the server refuse the follow request.
        JSave.put("token", "expired"); // the session has run out on the server
        follow.performClick();
        String failed = page.getString(R.string.followfailed);
        // Only the prefix is compared, because the toast may carry more text after it.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        // The progress bar must be hidden again after the failure.
        assertEquals(View.GONE, page.findViewById(R.id.pb_friendsmessageinfo_progress).getVisibility());
    }

    @Test
    public void tappedMentionOpensThatUsersPage() {
        String nobody = "nobody_" + TestBackend.newName();
        // Two mentions: captain exists and nobody_ does not, which drives the two branches below.
        int message = share(1, "@" + captain + " and @" + nobody + " ");
        CommentContentActivity thread = open(CommentContentActivity.class, new Intent().putExtra("messageid", message));
        TextView description = thread.findViewById(R.id.tv_comment_content_content);
        TestBackend.await(() -> description.getText().length() > 0);
        ClickableSpan[] mentions = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        // One clickable span per mention, in text order.
        assertEquals(2, mentions.length);

        mentions[0].onClick(description);
        // The page is started only after an asynchronous step, so the test waits for the intent
        // before reading it.
        TestBackend.await(() -> shadowOf(thread).peekNextStartedActivity() != null);
        Intent intent = shadowOf(thread).getNextStartedActivity();
        assertEquals(captain, intent.getStringExtra("username"));
        // The intent names the user by username, so the page must resolve it; one post plus the
        // extra row gives a count of 2.
        FriendsMessageInfoActivity page = open(FriendsMessageInfoActivity.class, intent);
        ListView list = page.findViewById(R.id.lv_friendmessageinfo_messagelist);
        TestBackend.await(() -> list.getCount() == 2);
        page.findViewById(R.id.tv_friendmessageinfo_follower).performClick();
        // The follower link carries captain's id, which shows that the page resolved the name to
        // the right user.
        assertEquals(captainId, shadowOf(page).getNextStartedActivity().getIntExtra("userid", 0));

        mentions[1].onClick(description);
        String unknown = thread.getString(R.string.username_not_exist);
        TestBackend.await(() -> {
            // Searches the window for the Material snackbar text, which is null until a snackbar
            // is shown.
            View snackbar = thread.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && unknown.equals(((TextView) snackbar).getText().toString());
        });
    }
}
