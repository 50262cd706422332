/*
 * Follows a shared route from the following-routes list into MessageDetailActivity and checks what
 * its buttons do. The test logs in and shares a route through TestRoutes, then opens the detail
 * from the row's image. It checks the labels first. It then checks that download saves the route
 * locally, that the row shows the count, and that the server's count reaches the feed after a
 * refresh. Next, favourite must start SendMessageActivity with the route id in LIKE_MODEL. Last,
 * the iv_weixin_share icon in the share popup must show the you_need_install_wx snackbar.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.view.TitleBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    /**
     * Casts the view to TextView and returns its text as a String; the cast fails if the id names
     * another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailCountsADownloadOpensTheFavouriteComposerAndCannotReachWeChat() {
        TestBackend.url();
        TestRoutes.logIn();
        // The shared route's id is kept so the favourite intent can be checked against it.
        int island = TestRoutes.share("Island", "Around the island");
        ActivityController<MyFollowingRouteActivity> routes = Robolectric.buildActivity(MyFollowingRouteActivity.class).setup();
        // Selects the tv_myfollowing_MyRoute tab before the list is read.
        routes.get().findViewById(R.id.tv_myfollowing_MyRoute).performClick();
        RecyclerView list = routes.get().findViewById(R.id.rv_my_following_route);
        // Waits for a first row, which row 0 below depends on.
        TestRoutes.awaitRows(list, 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_my_following_route).performClick();
        // The detail is built from the intent the row click started, so it receives that intent's
        // extras.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(routes.get()).getNextStartedActivity()).setup().get();
        assertEquals("Around the island", text(detail, R.id.tv_messagedetail_description));
        // Before any download, the counters show their labels instead of numbers.
        assertEquals(detail.getString(R.string.Comment), text(detail, R.id.tv_item_my_following_comment));
        assertEquals(detail.getString(R.string.download), text(detail, R.id.tv_item_my_following_download));

        // Counts local routes before the click, so the check below holds whatever is already
        // stored.
        int saved = DaoUtil.getInstance().getAllWayPointList().size();
        detail.findViewById(R.id.tlinear_item_my_following_download).performClick();
        // After the first download, the label turns into the count, 1.
        assertEquals("1", text(detail, R.id.tv_item_my_following_download));
        List<RouteModel> local = DaoUtil.getInstance().getAllWayPointList();
        assertEquals(saved + 1, local.size());
        // The check expects the saved route at index 0, named Island, with three waypoints, the
        // second at latitude 60.11 within 1e-4.
        assertEquals("Island", local.get(0).getName());
        assertEquals(3, local.get(0).getWaypoint().size());
        assertEquals(60.11f, local.get(0).getWaypoint().get(1).getLatitude(), 1e-4f);
        // The server counted it: the feed shows the count after a refresh.
        ((PtrClassicFrameLayout) routes.get().findViewById(R.id.srl_my_following_route)).autoRefresh();
        // This count comes from the server, so the test waits for the refreshed row 0 to show "1".
        TestBackend.await(() -> "1".equals(TestRoutes.text(list, 0, R.id.tv_item_my_following_download)));

        detail.findViewById(R.id.frame_item_my_following_favourite).performClick();
        Intent favourite = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), favourite.getComponent().getClassName());
        assertEquals(island, favourite.getIntExtra("routeid", 0));
        // The model extra is a short, so it is read with getShortExtra to compare it with
        // LIKE_MODEL.
        assertEquals(SendMessageActivity.LIKE_MODEL, favourite.getShortExtra("model", (short) 0));

        TitleBar titleBar = detail.findViewById(R.id.titleBar);
        // The title bar's right view opens the share popup.
        detail.findViewById(titleBar.getRightViewId()).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.iv_weixin_share).performClick();
        // Runs the main looper so the snackbar posted by the click gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar text is found from the popup's root view, using the material library's
        // snackbar_text id.
        View snackbar = popup.getContentView().getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(detail.getString(R.string.you_need_install_wx), ((TextView) snackbar).getText().toString());
        // The detail screen stays open: the map's onDestroy needs AMap's native library.
        routes.pause().stop().destroy();
    }
}
