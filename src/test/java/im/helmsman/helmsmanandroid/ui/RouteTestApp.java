package im.helmsman.helmsmanandroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.common.msg_raw_imu;
import com.amap.api.maps.AMap;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.LocalRouteListAdapter;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.ui.activity.MainActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.DataChangeSubscribe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route screens as the app reaches them, on a BoatApp (launcher to main screen, BoatSim over
 * BLE). While linked, the boat reports once a simulated second, as a real one does.
 */
public final class RouteTestApp {

    private static BoatApp linked;

    /**
     * The map view cannot draw without OpenGL, so AMap never answers getMapScreenShot under
     * Robolectric; this answers it on the main thread with a blank map picture.
     */
    @Implements(AMap.class)
    public static class MapScreenShot {
        @Implementation
        protected void getMapScreenShot(final AMap.OnMapScreenShotListener listener) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onMapScreenShot(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        }
    }

    /** No routes, and nothing an earlier test left in the app's and the library's statics. */
    public static void reset() throws Exception {
        linked = null;
        Base2Activity.activityStack.clear();
        LocalRouteListAdapter.visiblity = View.GONE;
        Field product = ABaseProduct.class.getDeclaredField("product");
        product.setAccessible(true);
        product.set(null, null);
        Field observers = DataChangeSubscribe.class.getDeclaredField("subList");
        observers.setAccessible(true);
        ((List<?>) observers.get(null)).clear();
        DataSupport.deleteAll(RouteModel.class);
    }

    public static MainActivity start(BoatApp app) throws Exception {
        reset();
        return app.start();
    }

    public static void connect(BoatApp app) {
        app.connect();
        linked = app;
    }

    /** A telemetry frame saying the boat has no GPS fix (raw_imu.ygyro carries the signal). */
    public static void loseFix(BoatApp app) {
        msg_raw_imu imu = new msg_raw_imu();
        imu.ygyro = 255;
        app.send(imu, 1);
    }

    /** Stores a route on the boat through its mission upload protocol. */
    public static void routeOnBoat(BoatSim boat, float[]... points) {
        msg_mission_count count = new msg_mission_count();
        count.count = points.length;
        boat.receive(count.pack().encodePacket());
        for (int i = 0; i < points.length; i++) {
            msg_mission_item item = new msg_mission_item();
            item.seq = i;
            item.x = points[i][0];
            item.y = points[i][1];
            boat.receive(item.pack().encodePacket());
        }
    }

    /** Builds the activity that from has just started, with the intent it used. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Runs the app for this simulated time, letting its BLE and timer threads work. */
    public static void run(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            step(ms);
        }
    }

    /** Runs the app until the condition holds, for at most 20 simulated seconds. */
    public static void await(BooleanSupplier condition) {
        for (long ms = 0; ms < 20000 && !condition.getAsBoolean(); ms += 100) {
            step(ms);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void step(long ms) {
        BoatApp.idle(100);
        if (linked != null && ms % 1000 == 900) {
            linked.tick();
        }
        // The mission manager polls the boat on real-time timers while its timeouts run on the
        // simulated clock: a quarter of real time per simulated step keeps a loaded machine from
        // timing a transfer out before its polls have run.
        BoatApp.sleep(25);
    }

    public static String toast() {
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first row of the route list that shows this name. */
    public static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_way_point_name);
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Whether a shown TextView under root has this text (e.g. a Snackbar message). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private RouteTestApp() {
    }
}
