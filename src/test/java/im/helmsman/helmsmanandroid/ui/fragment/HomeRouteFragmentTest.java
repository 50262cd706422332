/*
 * Exercises the community feed page of the route hub. It covers the login gate while signed out,
 * paging of shared routes, pull-to-refresh, and downloading a route into the local database.
 * openCommunity builds the hub, switches it to the community page and keeps its decor view in page
 * for the test to read. controller is shared with tearDown, so each test must call openCommunity
 * before it ends, or tearDown has no controller to close.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.ui.activity.LoginActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeRouteFragmentTest {
    private ActivityController<MyFollowingRouteActivity> controller;
    private View page;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens the route hub as the main screen does and turns to the community page. */
    private RecyclerView openCommunity() {
        controller = Robolectric.buildActivity(MyFollowingRouteActivity.class).setup();
        // The decor view covers the whole window, so any view of the hub can be found from it.
        page = controller.get().getWindow().getDecorView();
        page.findViewById(R.id.tv_myfollowing_MyRoute).performClick();
        // Gives the page switch and first load a full second of main-looper time to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page.findViewById(R.id.rv_my_following_route);
    }

    @Test
    public void loggedOutShowsTheLoginGateAndSigningInLoadsTheFeed() {
        TestBackend.url();
        openCommunity();
        // Signed out, the login card is shown and the feed's refresh layout is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardview2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.srl_my_following_route).getVisibility());
        page.findViewById(R.id.btn_sinin).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Signed in there, back on the hub the feed loads.
        TestRoutes.logIn();
        TestRoutes.share("Lake", "Trip");
        // Stop, restart and resume, as on returning from the login screen; the feed then loads for
        // the signed-in user.
        controller.pause().stop().restart().resume();
        TestRoutes.awaitRows(page.findViewById(R.id.rv_my_following_route), 1);
        assertEquals("Lake", TestRoutes.text(page.findViewById(R.id.rv_my_following_route), 0, R.id.tv_myroute_route_name));
    }

    @Test
    public void feedLoadsMoreAndRefreshes() {
        TestBackend.url();
        TestRoutes.logIn();
        // Eleven shares, one more than the ten rows of the first page, so the last needs a second
        // page.
        for (int i = 1; i <= 11; i++) {
            TestRoutes.share("Lake " + i, "Trip " + i);
        }
        RecyclerView list = openCommunity();
        TestRoutes.awaitRows(list, 10);
        // Newest first: share 11 heads the list.
        assertEquals("Lake 11", TestRoutes.text(list, 0, R.id.tv_myroute_route_name));
        assertEquals("Trip 11", TestRoutes.text(list, 0, R.id.tv_item_my_following_description));

        // Scrolling to the last loaded row, index 9, brings in the next page, which adds the
        // oldest share at index 10.
        list.scrollToPosition(9);
        TestRoutes.awaitRows(list, 11);
        assertEquals("Lake 1", TestRoutes.text(list, 10, R.id.tv_myroute_route_name));

        TestRoutes.share("Lake 12", "Trip 12");
        ((PtrClassicFrameLayout) page.findViewById(R.id.srl_my_following_route)).autoRefresh();
        // After the refresh the list is back to one page of ten, with the new share 12 at the top.
        TestRoutes.awaitRows(list, 10);
        assertEquals("Lake 12", TestRoutes.text(list, 0, R.id.tv_myroute_route_name));
    }

    @Test
    public void downloadSavesTheRouteAndCountsIt() {
        TestBackend.url();
        TestRoutes.logIn();
        TestRoutes.share("Fjord", "Evening trip");
        RecyclerView list = openCommunity();
        TestRoutes.awaitRows(list, 1);
        // The route count before the download is the baseline for the plus one checked below.
        int saved = DaoUtil.getInstance().getAllWayPointList().size();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tlinear_item_my_following_download).performClick();
        // The row's download counter reading 1 marks the download as counted.
        TestBackend.await(() -> "1".equals(TestRoutes.text(list, 0, R.id.tv_item_my_following_download)));
        List<RouteModel> routes = DaoUtil.getInstance().getAllWayPointList();
        assertEquals(saved + 1, routes.size());
        // The downloaded route is first in the local list, with the 3 waypoints the share carries.
        assertEquals("Fjord", routes.get(0).getName());
        assertEquals(3, routes.get(0).getWaypoint().size());
    }
}
