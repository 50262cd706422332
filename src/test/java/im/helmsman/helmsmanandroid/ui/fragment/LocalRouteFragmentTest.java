/*
 * Runs the route hub's local route list on a simulated boat app started through RouteTestApp. The
 * first test saves two routes and goes through search, selection mode, copy, delete and edit. The
 * second sends routes to the boat, checking each refusal before a nearby route is accepted and the
 * boat changes mode. The third pulls the list down to download the boat's route, including the
 * repeat-download question after a recording. After a change, the helpers idle the list and lay it
 * out at a fixed 1080 by 5000 size, so rows exist as child views for row() and getPositionForView.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.ui.RouteTestApp;
import im.helmsman.helmsmanandroid.ui.activity.EditRouteActivity;
import im.helmsman.helmsmanandroid.ui.activity.MainActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import static android.os.Looper.getMainLooper;
import static im.helmsman.helmsmanandroid.ui.RouteTestApp.await;
import static im.helmsman.helmsmanandroid.ui.RouteTestApp.row;
import static im.helmsman.helmsmanandroid.ui.RouteTestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 33 to 35: the local route list of the route hub, sending a route to the boat and
 * downloading the boat's route.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRouteFragmentTest {

    /**
     * Two points close together; as a route they pass the distance check that the Far route fails.
     */
    private static final List<MLatLng> NEAR = Arrays.asList(new MLatLng(22.1340f, 113.5380f),
            new MLatLng(22.1350f, 113.5390f));

    @Test
    public void listSearchSelectCopyEditAndDelete() throws Exception {
        MainActivity main = RouteTestApp.start(new BoatApp());
        // Lake gets both points, River only the first, so Lake has 2 waypoints for the edit check
        // below.
        DaoUtil.getInstance().saveWayPointList("Lake", NEAR, null, null);
        DaoUtil.getInstance().saveWayPointList("River", NEAR.subList(0, 1), null, null);
        MyFollowingRouteActivity hub = openHub(main);
        ListView list = hub.findViewById(R.id.lv_edit);
        assertEquals(2, list.getCount());
        // River, saved second, is listed first.
        assertEquals("River", ((RouteModel) list.getItemAtPosition(0)).getName());

        hub.findViewById(R.id.iv_myfollowing_route_search).performClick();
        // Search matches part of a name: "ake" finds only Lake.
        hub.searchLocalrouteSearch.setText("ake");
        assertEquals(1, list.getCount());
        assertEquals("Lake", ((RouteModel) list.getItemAtPosition(0)).getName());
        hub.searchLocalrouteSearch.setText("");
        // Back closes the search; after a layout both routes show again.
        hub.onBackPressed();
        layout(list);
        assertEquals(2, list.getCount());

        // Long press selects; two selected routes can be copied but not renamed.
        select(list, "Lake");
        // Selection mode shows the checkbox on other rows too, such as River, which was not
        // pressed.
        assertEquals(View.VISIBLE, row(list, "River").findViewById(R.id.cb_localroute_check_route).getVisibility());
        // With Lake tapped the edit button shows; tapping River as well hides it, so edit needs
        // exactly one route selected.
        tap(list, "Lake");
        assertEquals(View.VISIBLE, hub.ivMyfollowingRouteEdit.getVisibility());
        tap(list, "River");
        assertEquals(View.GONE, hub.ivMyfollowingRouteEdit.getVisibility());
        // Copying the two selected routes takes the list from 2 rows to 4.
        hub.ivMyfollowingRouteCopy.performClick();
        layout(list);
        assertEquals(4, list.getCount());

        // Selects a River row and deletes it: 4 rows become 3, both on screen and in the database.
        select(list, "River");
        tap(list, "River");
        assertTrue(((CheckBox) row(list, "River").findViewById(R.id.cb_localroute_check_route)).isChecked());
        hub.ivMyfollowingRouteDelete.performClick();
        layout(list);
        assertEquals(3, list.getCount());
        assertEquals(3, DaoUtil.getInstance().getAllWayPointList().size());

        select(list, "Lake");
        tap(list, "Lake");
        // Reads the selected Lake row's id from the adapter so the edit screen's intent can be
        // checked against it.
        int lake = ((RouteModel) list.getItemAtPosition(list.getPositionForView(row(list, "Lake")))).getId();
        hub.ivMyfollowingRouteEdit.performClick();
        EditRouteActivity edit = RouteTestApp.open(hub, EditRouteActivity.class);
        assertEquals(lake, edit.getIntent().getIntExtra("id", 0));
        // The edit screen's counter shows Lake's 2 waypoints.
        assertEquals("2", ((TextView) edit.findViewById(R.id.tv_way_point_counter)).getText().toString());
    }

    @Test
    public void sendSavedRouteToTheBoatAndStartIt() throws Exception {
        BoatApp app = new BoatApp();
        BoatSim boat = app.boat;
        MainActivity main = RouteTestApp.start(app);
        // Far starts 0.046 degrees of latitude north of NEAR's first point, roughly 5 km, and is
        // refused as too far.
        DaoUtil.getInstance().saveWayPointList("Far", Arrays.asList(new MLatLng(22.1800f, 113.5380f),
                new MLatLng(22.1340f, 113.5380f)), null, null);
        DaoUtil.getInstance().saveWayPointList("Near", NEAR, null, null);
        MyFollowingRouteActivity hub = openHub(main);
        ListView list = hub.findViewById(R.id.lv_edit);

        // Each navigate tap stops at one check in turn: no boat connected, then no GPS fix, then
        // distance.
        row(list, "Near").findViewById(R.id.tv_localroute_navi).performClick();
        assertEquals(hub.getString(R.string.main_no_boat_connected_message), toast());
        RouteTestApp.connect(app);
        // With the boat connected but its fix lost, the GPS check is the one to fail.
        RouteTestApp.loseFix(app);
        row(list, "Near").findViewById(R.id.tv_localroute_navi).performClick();
        assertEquals(hub.getString(R.string.main_no_gps_data_received), toast());
        // After app.tick() the GPS check passes, so the Far route reaches the distance check.
        app.tick();
        row(list, "Far").findViewById(R.id.tv_localroute_navi).performClick();
        assertEquals(hub.getString(R.string.pulltorefreshlistadapter_toofar), toast());
        // Four seconds of run time show the refused send put nothing on the boat.
        RouteTestApp.run(Duration.ofSeconds(4));
        assertTrue(boat.getRoute().isEmpty());

        row(list, "Near").findViewById(R.id.tv_localroute_navi).performClick();
        // A successful send finishes the hub.
        await(hub::isFinishing);
        assertEquals(hub.getString(R.string.main_success), toast());
        assertEquals(NEAR.size(), boat.getRoute().size());
        for (int i = 0; i < NEAR.size(); i++) {
            // Each boat waypoint is a [latitude, longitude] pair, compared within 1e-6 to the
            // float inputs.
            assertEquals(NEAR.get(i).latitude, boat.getRoute().get(i)[0], 1e-6);
            assertEquals(NEAR.get(i).longitude, boat.getRoute().get(i)[1], 1e-6);
        }
        RouteTestApp.run(Duration.ofSeconds(1));
        // After one more second the boat's mode reads 15.
        assertEquals(15, boat.getMode());
    }

    @Test
    public void pullDownDownloadsTheRouteOnTheBoat() throws Exception {
        BoatApp app = new BoatApp();
        BoatSim boat = app.boat;
        MainActivity main = RouteTestApp.start(app);
        MyFollowingRouteActivity hub = openHub(main);
        ListView list = hub.findViewById(R.id.lv_edit);

        // Without a boat the pull gives the no-boat toast; connected with no route on the boat, it
        // gives the not_routre toast.
        pull(hub);
        assertEquals(hub.getString(R.string.main_no_boat_connected_message), toast());
        RouteTestApp.connect(app);
        pull(hub);
        await(() -> hub.getString(R.string.not_routre).equals(toast()));

        RouteTestApp.routeOnBoat(boat, new float[]{22.1340f, 113.5380f}, new float[]{22.1350f, 113.5390f},
                new float[]{22.1345f, 113.5400f});
        app.tick();
        pull(hub);
        // The download adds one row, which must match the boat's route point by point.
        await(() -> list.getCount() == 1);
        assertEquals(hub.getString(R.string.route_download_success), toast());
        List<double[]> onBoat = boat.getRoute();
        RouteModel downloaded = (RouteModel) list.getItemAtPosition(0);
        assertEquals(onBoat.size(), downloaded.getWaypoint().size());
        for (int i = 0; i < onBoat.size(); i++) {
            assertEquals(onBoat.get(i)[0], downloaded.getWaypoint().get(i).getLatitude(), 1e-6);
            assertEquals(onBoat.get(i)[1], downloaded.getWaypoint().get(i).getLongitude(), 1e-6);
        }

        // After a recording the main screen opens the hub with request 100, which downloads by
        // itself; the same route again asks before it is stored twice.
        hub.finish();
        // The boat still holds the same route, so the download when the hub opens with request 100
        // finds a route already stored.
        app.tick();
        Intent afterRecording = new Intent(main, MyFollowingRouteActivity.class).putExtra("request", 100);
        main.startActivity(afterRecording);
        MyFollowingRouteActivity again = RouteTestApp.open(main, MyFollowingRouteActivity.class);
        String question = again.getString(R.string.routeactivity_isSave);
        // Waits for a showing dialog whose title is the save question; an older dialog fails the
        // title check.
        await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && question.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog repeat = ShadowAlertDialog.getLatestAlertDialog();
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming stores the route a second time, giving 2 local routes.
        assertEquals(2, DaoUtil.getInstance().getAllWayPointList().size());
    }

    private static MyFollowingRouteActivity openHub(MainActivity main) {
        main.findViewById(R.id.iv_main_route).performClick();
        return RouteTestApp.open(main, MyFollowingRouteActivity.class);
    }

    /** Drags the list down past the pull-to-refresh header and lets go. */
    private static void pull(MyFollowingRouteActivity hub) {
        View frame = hub.findViewById(R.id.swipe_refresh);
        // One timestamp t serves as both down time and event time for every event of the drag.
        long t = SystemClock.uptimeMillis();
        // Presses at y=50 and moves in 50 px steps from 100 to 600, 11 moves in all, then releases
        // at 600.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int y = 100; y <= 600; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 600, 0));
        // Idles so the refresh started by the release runs.
        shadowOf(getMainLooper()).idle();
    }

    private static void layout(ListView list) {
        shadowOf(getMainLooper()).idle();
        // A height of 5000 px leaves room for the few rows these tests create, so each becomes a
        // child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** A long press on the row enters selection mode. */
    private static void select(ListView list, String name) {
        layout(list);
        View row = row(list, name);
        // Calls the long-click listener directly with the row's adapter position and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        layout(list);
    }

    private static void tap(ListView list, String name) {
        View row = row(list, name);
        // Clicks by position as a tap would, then lays out again so the rows show the new
        // selection.
        list.performItemClick(row, list.getPositionForView(row), 0);
        layout(list);
    }
}
