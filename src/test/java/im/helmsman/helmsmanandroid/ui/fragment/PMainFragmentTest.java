/*
 * Runs the phone main screen against a simulated boat held by BoatApp. start launches
 * MainActivity, connect links the boat, tick and send push telemetry, and app.boat exposes the
 * boat's own mode, speed, heading and route. Tests act through the PMainFragment in fram_main_root
 * by touching the rudder, opening the arc menu or clicking icons. They then wait with app.await
 * for the boat to change and call tick, so the screen learns the new state before its views are
 * checked.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_raw_imu;
import com.MAVLink.common.msg_sys_status;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapFragment;
import com.capricorn.ArcMenu;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.UpLoadWayPointSuccess;
import im.helmsman.helmsmanandroid.ui.RouteTestApp;
import im.helmsman.helmsmanandroid.ui.activity.MainActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static im.helmsman.boatsim.BoatApp.idle;
import static im.helmsman.boatsim.BoatApp.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone main screen, from launch, driving a simulated boat over the app's own BLE link. */
@RunWith(RobolectricTestRunner.class)
public class PMainFragmentTest {

    /**
     * Mode values as the boat reports them through getMode, compared directly against app.boat.
     */
    private static final int MANUAL = 13, ANCHOR = 12, CRUISE = 14, NAVIGATION = 15, RECORD = 181;
    /**
     * JUnit makes a new instance per test, so each test gets its own BoatApp, started in launch
     * and closed in close.
     */
    private final BoatApp app = new BoatApp();
    private MainActivity activity;

    @Before
    public void launch() {
        activity = app.start();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void telemetryFromTheBoatShowsOnTheMainScreen() {
        remote(10, 8, 8, 8, 8); // the boat's own remote has it running at speed 4
        app.connect();
        for (int i = 0; i < 5; i++) app.tick();

        // The speed meter holds the number and its unit on two lines, so the split gives the
        // value, then the unit.
        String[] speed = text(R.id.tv_main_speedmeter).split("\n");
        assertEquals("KPH", speed[1]);
        assertEquals(3.6, Float.parseFloat(speed[0]), 0.1); // 1 m/s, smoothed
        assertEquals(R.drawable.icon_motorspeed4, imageRes(R.id.image_main_motorspeed));
        assertEquals(R.drawable.icon_gpssignal_green, imageRes(R.id.iv_main_gpsSignal));
        assertEquals(View.VISIBLE, view(R.id.iv_main_redheart).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_main_title).getVisibility());

        // Connecting stores the boat's record under its SSID, with the firmware version and mode
        // it reported.
        Boat stored = DaoUtil.getInstance().queryBoatBySSID("Boat-110");
        assertEquals(100, stored.getFirmwareVersion());
        assertEquals(110, stored.getMode());
        // The first activation log line is the SSID with those two numbers appended: Boat-110,
        // then 100, then 110.
        assertEquals("Boat-110100110", ShadowLog.getLogsForTag("activateRequest").get(0).msg);

        msg_sys_status remote = new msg_sys_status();
        remote.voltage_battery = 3300;
        app.send(remote, 99);
        // This status message from the remote must raise a popup titled with the remote
        // battery-low string.
        assertEquals(activity.getString(R.string.remote_control_battery_low_title), popupTitle());
    }

    @Test
    public void rudderAndDoubleTapDriveTheBoat() {
        app.connect();
        view(R.id.btn_main_motor).performClick();
        view(R.id.btn_main_motor).performClick();
        // Two presses of the motor button switch the motor on; the await polls the simulated boat
        // until it reports the motor running.
        app.await("motor on", app.boat::isMotorOn);

        tap(0.5f, 0.1f);
        tap(0.5f, 0.1f);
        tap(0.5f, 0.9f);
        // Two taps near the top centre of the rudder and one near its bottom centre must leave the
        // boat at speed 1.
        app.await("speed 1", () -> app.boat.getSpeed() == 1);

        touch(MotionEvent.ACTION_DOWN, 0.1f, 0.5f); // held left: the turn repeats
        app.await("turned left twice", () -> app.boat.getHeading() > 180 && app.boat.getHeading() <= 356);
        touch(MotionEvent.ACTION_UP, 0.1f, 0.5f);
        sleep(200);
        float heading = app.boat.getHeading();
        sleep(300);
        // The heading is read 200 ms after release and again 300 ms later; equality with zero
        // tolerance shows that the repeated turn stopped when the finger lifted.
        assertEquals(heading, app.boat.getHeading(), 0);

        app.tick(); // the boat reports its motor running
        view(R.id.btn_main_motor).performClick();
        view(R.id.btn_main_motor).performClick();
        app.await("motor off", () -> !app.boat.isMotorOn());
    }

    @Test
    public void holdingTheRudderUpGivesMaxSpeedAndDownAnchors() {
        app.connect();
        hold(0.5f, 0.1f);
        // A 3.5 s hold near the top must reach speed 10.
        app.await("max speed", () -> app.boat.getSpeed() == 10);
        touch(MotionEvent.ACTION_UP, 0.5f, 0.1f);

        hold(0.5f, 0.9f);
        app.await("anchored", () -> app.boat.getMode() == ANCHOR);
        touch(MotionEvent.ACTION_UP, 0.5f, 0.9f);
        app.tick();
        // After a tick, the screen reflects the anchor mode by showing the exit-function icon.
        assertEquals(View.VISIBLE, view(R.id.iv_main_exit_function).getVisibility());
    }

    @Test
    public void holdingDownWithoutGpsFixShowsWhyAndDoesNotAnchor() {
        app.connect();
        msg_raw_imu noFix = new msg_raw_imu();
        noFix.ygyro = 250;
        // Sent before the hold; the test treats this message as the boat's report that it has no
        // GPS fix.
        app.send(noFix, 1);

        hold(0.5f, 0.9f);
        touch(MotionEvent.ACTION_UP, 0.5f, 0.9f);
        sleep(300);
        assertEquals(activity.getString(R.string.main_no_gps_data_received), popupTitle());
        assertEquals(MANUAL, app.boat.getMode());
    }

    @Test
    public void arcMenuModesPutTheBoatInThatModeAndExitLeavesIt() {
        app.connect();
        // Each pair is an arc-menu item and the mode it must produce: item 1 gives CRUISE, and
        // item 3 gives ANCHOR.
        for (int[] item : new int[][]{{1, CRUISE}, {3, ANCHOR}}) {
            choose(item[0]);
            app.await("mode " + item[1], () -> app.boat.getMode() == item[1]);
            app.tick();
            assertEquals(View.GONE, view(R.id.main_arc_menu).getVisibility());
            view(R.id.iv_main_exit_function).performClick();
            app.await("manual", () -> app.boat.getMode() == MANUAL);
            app.tick();
            assertEquals(View.VISIBLE, view(R.id.main_arc_menu).getVisibility());
            assertEquals(View.GONE, view(R.id.iv_main_exit_function).getVisibility());
        }

        // A recording keeps the track the boat drives; the route list it opens downloads it.
        remote(10, 3); // the boat's own remote: motor on, full speed
        choose(0);
        app.await("recording", () -> app.boat.getMode() == RECORD);
        // Six ticks let the boat, driven by its own remote, lay down a track while recording.
        for (int i = 0; i < 6; i++) app.tick();
        view(R.id.iv_main_record).performClick();
        app.await("manual", () -> app.boat.getMode() == MANUAL);
        Intent routes = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFollowingRouteActivity.class.getName(), routes.getComponent().getClassName());
        assertEquals(100, routes.getIntExtra("request", 0));
        // saved counts the local routes before the hub opens, so a list of saved + 1 entries means
        // one more route, and item 0 must be the recorded track.
        int saved = DaoUtil.getInstance().getAllWayPointList().size();
        ActivityController<MyFollowingRouteActivity> hub = Robolectric.buildActivity(MyFollowingRouteActivity.class, routes).setup();
        ListView list = hub.get().findViewById(R.id.lv_edit);
        RouteTestApp.await(() -> list.getCount() == saved + 1);
        List<WayPoint> track = ((RouteModel) list.getItemAtPosition(0)).getWaypoint();
        assertTrue(track.size() >= 3);
        // The third point of the downloaded track must match the third point of the boat's route
        // to within 1e-5 degrees; element 0 of each route entry is compared as latitude.
        assertEquals(app.boat.getRoute().get(2)[0], track.get(2).getLatitude(), 1e-5);
        hub.pause().stop().destroy();
    }

    @Test
    public void navigationFollowsTheUploadedRouteAndDeletingItStops() {
        app.connect();
        choose(2);
        // Choosing navigation with no route shows the no-route toast and leaves the boat in
        // MANUAL.
        assertEquals(activity.getString(R.string.no_route_subtitle), ShadowToast.getTextOfLatestToast());
        assertEquals(MANUAL, app.boat.getMode());

        int route = DaoUtil.getInstance().saveWayPointList(Arrays.asList(
                new MLatLng(22.1340f, 113.5380f), new MLatLng(22.1350f, 113.5390f)));
        EventBus.getDefault().post(new UpLoadWayPointSuccess(route));
        // idle(0) lets the screen handle the posted upload before the mode is awaited.
        idle(0);
        app.await("navigating", () -> app.boat.getMode() == NAVIGATION);
        app.tick();
        view(R.id.iv_main_exit_function).performClick();
        app.await("manual", () -> app.boat.getMode() == MANUAL);
        app.tick();

        // Choosing navigation again after exiting now finds the uploaded route and starts
        // navigating without a new post.
        choose(2);
        app.await("navigating the drawn route", () -> app.boat.getMode() == NAVIGATION);
        app.tick();
        view(R.id.iv_main_delete).performClick();
        app.await("manual", () -> app.boat.getMode() == MANUAL);
    }

    @Test
    public void withoutABoatTheMapAndModesSayWhy() {
        // No connect call is made here, so no boat is linked.
        view(R.id.iv_mian_locate_boat).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.main_connection_established_map_not_ready), ShadowToast.getTextOfLatestToast());

        choose(1);
        assertEquals(activity.getString(R.string.main_no_boat_connected), popupTitle());
    }

    @Test
    public void mapToolsLocateTheBoatAndSwitchToSatellite() {
        app.connect();
        app.tick();
        view(R.id.iv_mian_locate_boat).performClick();
        idle(0);
        // A null latest toast means the locate action raised no message once a tick had put the
        // boat on the map.
        assertNull(ShadowToast.getTextOfLatestToast()); // the boat is on the map

        view(R.id.ib_main_eye).performClick();
        assertEquals(View.VISIBLE, view(R.id.lin_main_eye).getVisibility());
        view(R.id.iv_main_map_mode_satellite).performClick();
        AMap map = ((MapFragment) fragment().getChildFragmentManager().findFragmentById(R.id.gaode_map)).getMap();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(View.GONE, view(R.id.lin_main_eye).getVisibility());
    }

    /** Commands that reach the boat from its own remote control, not from the app. */
    private void remote(int... commands) {
        for (int command : commands) {
            msg_command_long message = new msg_command_long();
            message.command = command;
            app.boat.receive(message.pack().encodePacket());
        }
    }

    /** Opens the arc menu and taps its item (0 record, 1 cruise, 2 navigation, 3 anchor). */
    private void choose(int item) {
        // The hint view opens the menu, and idle(400) advances the main looper between steps;
        // items are found by a tag equal to the boxed index.
        ArcMenu menu = (ArcMenu) view(R.id.main_arc_menu);
        menu.getHintView().performClick();
        idle(400);
        menu.findViewWithTag(item).performClick();
        idle(400);
    }

    /** A press and release at a point of the rudder given as fractions of its size. */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Keeps a finger on the rudder for 3.5 s. The screen times a hold on the wall clock and polls it
     * on the main looper, so both move on.
     */
    private void hold(float x, float y) {
        // Looper time moves 500 + 3000 = 3500 ms, with 600 ms of real time slept in between; no
        // release is sent, so callers dispatch ACTION_UP themselves.
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(500);
        sleep(600);
        idle(3000);
    }

    private void touch(int action, float x, float y) {
        View rudder = view(R.id.ctr_main_boatctr);
        // Down time and event time are both taken as now, and the fractions are scaled by the
        // rudder's current size, so 0.5 and 0.1 hit the top centre.
        long now = SystemClock.uptimeMillis();
        rudder.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rudder.getWidth() * x, rudder.getHeight() * y, 0));
    }

    private String popupTitle() {
        // Reads the newest popup shown for the app and fails unless one exists and is still
        // showing.
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        assertNotNull("a popup shows", popup);
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView().findViewById(R.id.tv_popu_connection)).getText().toString();
    }

    private PMainFragment fragment() {
        return (PMainFragment) activity.getFragmentManager().findFragmentById(R.id.fram_main_root);
    }

    private View view(int id) {
        return fragment().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int imageRes(int id) {
        // Returns the resource id the shown drawable was created from, so tests compare against
        // drawable ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }
}
