/*
 * Drives the message composer in its two uses, sharing a local route and favouriting a shared
 * route with a note, and checks the results on the server. send types into the description box and
 * taps send. awaitToast waits until a string resource is the latest toast. myMessages fetches the
 * signed-in user's first message page, so each test can read back what the composer posted.
 * Composers are built from intents that carry the route, either the one the route list starts or
 * one assembled by hand with the route id and model extras.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {

    /** Types the text and taps send; returns the screen. */
    private static SendMessageActivity send(SendMessageActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_share_description)).setText(text);
        activity.findViewById(R.id.iv_send).performClick();
        return activity;
    }

    private static void awaitToast(int text) {
        // The resource is resolved to text first, because the shadow reports the toast's text, not
        // its resource id.
        String expected = RuntimeEnvironment.getApplication().getString(text);
        TestBackend.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The signed-in user's messages, newest first, as the server sends them. */
    private static List<LikeRouteListModel.MessagesBean> myMessages() {
        // A one-element array lets the anonymous callback store the body, since a captured local
        // must be effectively final.
        Object[] page = {null};
        RequestInetUtils.instance().getMyMessage(1, 0, new Callback<LikeRouteListModel>() {
            @Override
            public void onResponse(Response<LikeRouteListModel> response) {
                page[0] = response.body();
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // A failed request becomes an AssertionError carrying the error code's message.
                throw new AssertionError(errorCode.getMessage());
            }
        });
        // page[0] stays null until the callback runs, so this wait is what makes the return value
        // usable.
        TestBackend.await(() -> page[0] != null);
        return ((LikeRouteListModel) page[0]).getMessages();
    }

    @Test
    public void shareALocalRouteWithADescription() {
        TestBackend.url();
        TestRoutes.logIn();
        // Saves a local route named Bay with 3 waypoints, the count asserted on the server copy
        // below, and keeps its id for the database lookup.
        int id = TestRoutes.saveRoute("Bay", 3);
        ActivityController<MyFollowingRouteActivity> routes = Robolectric.buildActivity(MyFollowingRouteActivity.class).setup();
        // Runs 100 ms of queued main-thread work so the list has rows before getChildAt(0) is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View share = ((ListView) routes.get().findViewById(R.id.lv_edit)).getChildAt(0).findViewById(R.id.tv_localroute_share);
        // A down event followed by an up event at (0,0) forms a full tap on the row's share view.
        share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The intent the tap started, recorded by the shadow, is reused so the composer gets the
        // same extras.
        Intent intent = shadowOf(routes.get()).getNextStartedActivity();
        ActivityController<SendMessageActivity> composer = Robolectric.buildActivity(SendMessageActivity.class, intent).setup();

        // An empty description is refused with a toast, and the same composer is then reused for
        // the real text.
        send(composer.get(), "");
        awaitToast(R.string.failure_to_fill_in_comments);
        send(composer.get(), "Calm water in the bay");
        awaitToast(R.string.shareeditdescriptionactivity_sharecompleted);
        assertTrue(composer.get().isFinishing());
        // Ends the composer's lifecycle before the list screen is brought back.
        composer.pause().stop().destroy();

        RouteModel route = DaoUtil.getInstance().getWayPointListById(id);
        // Index 0 is the newest message, the one just posted; type 0 here is a route share,
        // against type 1 for the favourite in the other test.
        LikeRouteListModel.MessagesBean message = myMessages().get(0);
        assertEquals(0, message.getType());
        assertEquals("Calm water in the bay", message.getDescription());
        assertEquals("Bay", message.getRoute().getRoute_name());
        assertEquals(route.getIdentifier(), message.getRoute().getIdentifier());
        assertEquals(3, message.getRoute().getWaypoints().size());
        // Back on the list, a shared route offers no share button.
        routes.pause().stop().restart().start().resume();
        // Idles after the restart so the rebuilt rows are laid out before the share button's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, ((ListView) routes.get().findViewById(R.id.lv_edit)).getChildAt(0)
                .findViewById(R.id.tv_localroute_share).getVisibility());
        routes.pause().stop().destroy();
    }

    @Test
    public void favouriteARouteWithANoteOnceAndNeverOnesOwn() {
        TestBackend.url();
        TestRoutes.logIn();
        // Shares a route as the current user; the returned id goes into the composer intent below.
        int reef = TestRoutes.share("Reef", "Deep water");
        // The feed does not offer one's own route, and the server refuses it from the other lists.
        ActivityController<MyFollowingRouteActivity> routes = Robolectric.buildActivity(MyFollowingRouteActivity.class).setup();
        // Switches the hub to the community feed, where the user's own shared route is the only
        // row awaited.
        routes.get().findViewById(R.id.tv_myfollowing_MyRoute).performClick();
        RecyclerView feed = routes.get().findViewById(R.id.rv_my_following_route);
        TestRoutes.awaitRows(feed, 1);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame_item_my_following_favourite).performClick();
        // The snackbar is posted to the main looper, so the looper must be idled before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(routes.get().getString(R.string.cannot_favourite_your_route),
                ((TextView) routes.get().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(routes.get()).getNextStartedActivity());
        routes.pause().stop().destroy();
        // Builds the composer directly with the route id, model 1 as a short, and list position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class)
                .putExtra("routeid", reef).putExtra("model", (short) 1).putExtra("likeUpdatePosition", 0);
        send(Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get(), "Mine");
        awaitToast(R.string.like_message_error);
        // Besides the generic error, the server's own reason is also shown as a toast.
        assertTrue(ShadowToast.showedToast("You cannot favourite your own route"));

        // After this second logIn the favourite succeeds, so the composer now acts for a user
        // other than the route's owner.
        TestRoutes.logIn();
        SendMessageActivity composer = send(Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get(), "Nice spot");
        awaitToast(R.string.like_message_success);
        assertTrue(composer.isFinishing());
        LikeRouteListModel.MessagesBean message = myMessages().get(0);
        assertEquals(1, message.getType());
        assertEquals("Nice spot", message.getDescription());
        assertEquals(1, message.getRoute_favourite_count());
        assertTrue(message.getRoute().isIs_favourite());

        // A second favourite of the same route is refused and keeps the composer open.
        composer = send(Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get(), "Again");
        awaitToast(R.string.like_message_error);
        assertFalse(composer.isFinishing());
        assertTrue(ShadowToast.showedToast("You have already favourited this route"));
        // Only the first favourite produced a message, so the page still holds one.
        assertEquals(1, myMessages().size());
    }
}
