package im.helmsman.helmsmanandroid.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalRouteListAdapterTest {
    private ActivityController<MyFollowingRouteActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens the route hub as the main screen does; the newest route is the first row. */
    private View firstRow() {
        controller = Robolectric.buildActivity(MyFollowingRouteActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((ListView) controller.get().findViewById(R.id.lv_edit)).getChildAt(0);
    }

    @Test
    public void thumbnailIsDrawnByTheServerAndKept() throws IOException {
        TestBackend.url();
        TestRoutes.logIn();
        int id = TestRoutes.saveRoute("Bay", 4);
        ImageView image = firstRow().findViewById(R.id.iv_waypoint_image);
        TestBackend.await(() -> image.getScaleType() == ImageView.ScaleType.FIT_XY);

        RouteModel route = DaoUtil.getInstance().getWayPointListById(id);
        assertEquals(route.getEncodePolyline() + ".png", route.getPictureName());
        BufferedImage png = ImageIO.read(new File(DaoUtil.imagePath, route.getPictureName()));
        assertEquals(192, png.getWidth());
        // Water around the line; the first waypoint lies south-west, the last north-east.
        assertEquals(0xcfe6f5, png.getRGB(4, 4) & 0xffffff);
        assertEquals(0xd32f2f, png.getRGB(74, 100) & 0xffffff);
        assertEquals(0xd32f2f, png.getRGB(118, 12) & 0xffffff);
    }

    @Test
    public void loggedOutGetsNoThumbnailAndIsAskedToLogInToShare() {
        TestBackend.url();
        int id = TestRoutes.saveRoute("Bay", 2);
        View row = firstRow();
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) row.findViewById(R.id.iv_waypoint_image)).getScaleType());

        View share = row.findViewById(R.id.tv_localroute_share);
        share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.pulltorefreshlistadapter_pleaselogin), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(DaoUtil.getInstance().getWayPointListById(id).getPictureName());
    }
}
