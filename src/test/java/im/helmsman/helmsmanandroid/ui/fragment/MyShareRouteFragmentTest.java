/*
 * Checks the account screen's list of routes a user shared or liked, across two pages. One user
 * shares Reef, and a second user shares ten lakes and likes Reef. AccountActivity then opens with
 * action 1, and the test waits for the first ten rows and checks the Reef row's names and
 * distance. It then scrolls to load the eleventh row and tears the activity down.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteModel;
import im.helmsman.helmsmanandroid.ui.activity.AccountActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MyShareRouteFragmentTest {

    @Test
    public void mySharesAndFavouritesPageWithTheirLengths() {
        TestBackend.url();
        // logIn returns the name of the user it signed in; the second call switches the session,
        // so the ten lakes and the like belong to the second user.
        String creator = TestRoutes.logIn();
        int reef = TestRoutes.share("Reef", "Deep water");
        String me = TestRoutes.logIn();
        for (int i = 1; i <= 10; i++) {
            TestRoutes.share("Lake " + i, "Trip " + i);
        }
        // A one-element array lets the anonymous callback set a flag the test can poll; a failure
        // is raised as an AssertionError from the callback.
        boolean[] liked = {false};
        RequestInetUtils.instance().likeRouteById(reef, "Nice spot", new Callback<LikeRouteModel>() {
            @Override
            public void onResponse(Response<LikeRouteModel> response) {
                liked[0] = true;
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                throw new AssertionError(errorCode.getMessage());
            }
        });
        TestBackend.await(() -> liked[0]);

        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("action", 1)).setup();
        // Advances the main looper's clock by 300 ms, so posted work due within that span runs
        // before the list is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = controller.get().findViewById(R.id.rv_favourite_route);
        // The screen loads the first page twice (at once and by the automatic refresh); both answer.
        TestBackend.await(() -> ShadowToast.shownToastCount() == 2);
        // The first page fills ten rows; row 0 must be the liked Reef route, with the first user
        // as creator, the current user's name in the author field and 2.48km as its length.
        TestRoutes.awaitRows(list, 10);
        assertEquals(controller.get().getString(R.string.RefreshSuccessMessage), ShadowToast.getTextOfLatestToast());
        assertEquals("Reef", TestRoutes.text(list, 0, R.id.tv_myroute_route_name));
        assertEquals(creator, TestRoutes.text(list, 0, R.id.tv_myroute_creator_name));
        assertEquals(me, TestRoutes.text(list, 0, R.id.tv_item_my_following_author));
        assertEquals("2.48km", TestRoutes.text(list, 0, R.id.tv_item_my_following_dis));

        // Scrolling to the last loaded row loads the next page, which adds one row at index 10
        // holding Lake 1, the first lake shared.
        list.scrollToPosition(9);
        TestRoutes.awaitRows(list, 11);
        assertEquals("Lake 1", TestRoutes.text(list, 10, R.id.tv_myroute_route_name));
        // Idling lets the second load's toast show; it must be the no_message string rather than
        // the refresh-success one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
