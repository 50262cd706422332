/*
 * Tests route planning on the AMap screen in two ways, driving the map's long-click, marker and
 * drag callbacks by hand. The first test plans, edits and saves a route locally, in WGS-84, with a
 * map picture and an encoded polyline, then reopens it and saves it again over itself. The second
 * reaches the screen from the main screen through the route hub. Upload first fails on each of
 * these in turn: no boat, no GPS fix, first point too far, and a leg too long. A two-point route
 * then reaches the boat, is saved locally, and starts navigation. RouteTestApp supplies the map
 * picture, the simulated clock and the boat link.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline.Point;
import im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline.PolylineDecoder;
import im.helmsman.helmsmanandroid.ui.RouteTestApp;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.CoordinateTransform;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.SphericalUtil;

import static im.helmsman.helmsmanandroid.ui.RouteTestApp.await;
import static im.helmsman.helmsmanandroid.ui.RouteTestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 30 and 31: plan a route on the map (AMap, as Config picks without a store channel), save
 * it with its map picture, and upload it to the boat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteTestApp.MapScreenShot.class, instrumentedPackages = "com.amap.api.maps")
public class AddRouteActivityTest {

    /**
     * As a worked number, 30 m gives about 0.000269° and 3000 m about 0.02695°.
     */
    private static final double M = 1 / 111320.0; // degrees of latitude per metre

    @Test
    public void planRouteEditItAndSaveItLocally() throws Exception {
        // No stored routes remain, so a list size of 1 later can only be this test's save.
        RouteTestApp.reset();
        // The intent has no "id" extra, so the screen opens with an empty route.
        Intent fromPlus = new Intent(ApplicationProvider.getApplicationContext(), AddRouteActivity.class);
        AddRouteActivity screen = Robolectric.buildActivity(AddRouteActivity.class, fromPlus).setup().get();
        AMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.gaode_map)).getMap();
        // The strip holds one child per waypoint, as the counts below show.
        LinearLayout strip = screen.findViewById(R.id.lin_add_route_select_marker);

        // Deleting every waypoint leaves an empty route, which is not saved.
        screen.onMapLongClick(new LatLng(22.1310, 113.5430));
        // The only waypoint is selected first, because delete removes the selected one.
        strip.getChildAt(0).performClick();
        screen.findViewById(R.id.iv_add_route_delete).performClick();
        assertEquals(0, strip.getChildCount());
        screen.findViewById(R.id.iv_add_route_save).performClick();
        // Saving with no waypoints shows the route_no_route toast and keeps nothing.
        assertEquals(screen.getString(R.string.route_no_route), toast());

        // Each point is 0.002° of latitude from the next, about 222 m apart.
        LatLng a = new LatLng(22.1310, 113.5430), b = new LatLng(22.1330, 113.5440);
        screen.onMapLongClick(a);
        screen.onMapLongClick(b);
        screen.onMapLongClick(new LatLng(22.1350, 113.5450));
        assertEquals(3, strip.getChildCount());
        // Tapping a marker shows its number and the leg that ends there.
        Marker second = marker(screen, b);
        // Tapping b, the second waypoint, should show its number 2.
        screen.onMarkerClick(second);
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_add_route_under_left_num)).getText().toString());
        // The expected distance goes through the same parser the screen uses, so the test does not
        // depend on how the number is formatted.
        assertEquals(CoordinateParserUtil.distanceParser(SphericalUtil.computeDistanceBetween(new MLatLng(a), new MLatLng(b))),
                ((TextView) screen.findViewById(R.id.tv_add_route_under_dis)).getText().toString());
        // Dragging the third marker moves its waypoint.
        Marker third = marker(screen, new LatLng(22.1350, 113.5450));
        // The calls come in the order the map would send them: drag start, then a position change
        // with a drag event, then drag end.
        screen.onMarkerDragStart(third);
        third.setPosition(new LatLng(22.1357, 113.5460));
        screen.onMarkerDrag(third);
        screen.onMarkerDragEnd(third);
        // Reverse, then delete the middle waypoint (selected in the strip), then satellite view.
        screen.findViewById(R.id.iv_add_route_reverse).performClick();
        // After the reverse the order is the moved third point, b, a, so index 1 selects b.
        strip.getChildAt(1).performClick();
        screen.findViewById(R.id.iv_add_route_delete).performClick();
        screen.findViewById(R.id.iv_add_route_map_mode_satellite).performClick();
        // The satellite button switches the map type itself.
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());

        screen.findViewById(R.id.iv_add_route_save).performClick();
        // The save waits for the map picture, which the shadow posts to the main looper, so
        // finishing is awaited, not asserted at once.
        await(screen::isFinishing);
        // The route row is written asynchronously, after the screen starts finishing.
        await(() -> DaoUtil.getInstance().getAllWayPointList().size() == 1);
        RouteModel saved = DaoUtil.getInstance().getAllWayPointList().get(0);
        // Stored in WGS-84, in the reversed order, without the deleted waypoint.
        List<MLatLng> expected = CoordinateTransform.latLngGCJ024ToWGS84(Arrays.asList(
                new MLatLng(22.1357f, 113.5460f), new MLatLng(a)));
        // The stored waypoints are checked against the same GCJ-02 to WGS-84 conversion that the
        // screen applies.
        assertRoute(expected, saved.getWaypoint());
        // The picture file is the 64×64 bitmap that the screenshot shadow returns.
        assertTrue(new File(DaoUtil.imagePath, saved.getPictureName()).exists());
        // The polyline holds the same two points, checked to 1e-5°, the five-decimal precision of
        // the encoding.
        List<Point> decoded = new PolylineDecoder().decode(saved.getEncodePolyline());
        assertEquals(2, decoded.size());
        assertEquals(expected.get(0).longitude, decoded.get(0).getLng(), 1e-5);
        assertEquals(expected.get(1).latitude, decoded.get(1).getLat(), 1e-5);

        // A row tap opens the stored route again; saving it replaces that route.
        Intent fromRow = new Intent(fromPlus).putExtra("id", saved.getId());
        // With the "id" extra the screen loads the saved route, so the strip starts with its 2
        // waypoints.
        AddRouteActivity again = Robolectric.buildActivity(AddRouteActivity.class, fromRow).setup().get();
        assertEquals(2, ((LinearLayout) again.findViewById(R.id.lin_add_route_select_marker)).getChildCount());
        again.onMapLongClick(new LatLng(22.1300, 113.5420));
        again.findViewById(R.id.iv_add_route_save).performClick();
        // One more long-click makes 3 waypoints, kept under the same id.
        await(() -> DaoUtil.getInstance().getWayPointListById(saved.getId()).getWaypoint().size() == 3);
        // The route count is still 1, so saving replaced the row and added none.
        assertEquals(1, DaoUtil.getInstance().getAllWayPointList().size());
    }

    @Test
    public void uploadPlannedRouteToTheBoat() throws Exception {
        // The BoatApp carries its own simulated boat, whose stored route and mode are checked
        // below.
        BoatApp app = new BoatApp();
        BoatSim boat = app.boat;
        // start runs RouteTestApp.reset before it launches, so no routes or product remain from an
        // earlier test.
        MainActivity main = RouteTestApp.start(app);
        main.findViewById(R.id.iv_main_route).performClick();
        MyFollowingRouteActivity hub = RouteTestApp.open(main, MyFollowingRouteActivity.class);
        hub.findViewById(R.id.iv_addroute).performClick();
        AddRouteActivity screen = RouteTestApp.open(hub, AddRouteActivity.class);
        View upload = screen.findViewById(R.id.iv_add_route_start_autopilot);
        // The map shows GCJ-02; 30 m and 3 km north of the boat.
        MLatLng near = CoordinateTransform.Wgs84ToGcj02(new MLatLng((float) (22.1337987 + 30 * M), 113.5379667f));
        // start is the GCJ-02 point 30 m north of the boat, as the map shows it.
        LatLng start = new LatLng(near.latitude, near.longitude);
        // The first waypoint is 3000 m north of start, about 0.02695° of latitude.
        screen.onMapLongClick(new LatLng(near.latitude + 3000 * M, near.longitude));

        // With no link yet, the first check to fail is the boat connection.
        upload.performClick();
        assertEquals(screen.getString(R.string.main_no_boat_connected_message), toast());
        RouteTestApp.connect(app);
        // The frame sets ygyro to 255, so the second upload fails on the GPS fix.
        RouteTestApp.loseFix(app);
        upload.performClick();
        assertEquals(screen.getString(R.string.main_no_gps_data_received), toast());
        // After one regular report from the boat, the upload gets past the fix check and fails on
        // the first waypoint's distance from the boat.
        app.tick();
        upload.performClick();
        assertEquals(screen.getString(R.string.pulltorefreshlistadapter_toofar), toast());
        // The route is now the far point then start, so the leg between them is about 3 km and
        // fails the two-point check.
        screen.onMapLongClick(start);
        upload.performClick();
        // That message appears in a view under the decor view, not as a toast, so shows() searches
        // the view tree.
        await(() -> RouteTestApp.shows(screen.getWindow().getDecorView(), screen.getString(R.string.two_point_toofar)));
        // The failed checks leave the boat's route empty.
        assertTrue(boat.getRoute().isEmpty());

        // Drop the far waypoint, add a second one 100 m east, and upload.
        ((LinearLayout) screen.findViewById(R.id.lin_add_route_select_marker)).getChildAt(0).performClick();
        // Strip index 0 is the far waypoint, so start is left alone.
        screen.findViewById(R.id.iv_add_route_delete).performClick();
        // 0.001° of longitude at about 22.13° north is 0.001 × 111320 × cos 22.13° ≈ 103 m.
        screen.onMapLongClick(new LatLng(start.latitude, start.longitude + 0.001));
        app.tick();
        upload.performClick();
        // The boat's route and the screen closing are awaited together, because the upload runs
        // over the simulated link.
        await(() -> boat.getRoute().size() == 2 && screen.isFinishing());

        List<MLatLng> sent = CoordinateTransform.latLngGCJ024ToWGS84(Arrays.asList(new MLatLng(start),
                new MLatLng(new LatLng(start.latitude, start.longitude + 0.001))));
        for (int i = 0; i < 2; i++) {
            // Each boat route entry holds latitude at [0] and longitude at [1]; both are compared
            // to 1e-5°.
            assertEquals(sent.get(i).latitude, boat.getRoute().get(i)[0], 1e-5);
            assertEquals(sent.get(i).longitude, boat.getRoute().get(i)[1], 1e-5);
        }
        // A successful upload also saves the route locally as the only stored route.
        await(() -> DaoUtil.getInstance().getAllWayPointList().size() == 1);
        assertRoute(sent, DaoUtil.getInstance().getAllWayPointList().get(0).getWaypoint());
        // The route hub closes as well as the planning screen.
        await(hub::isFinishing);
        // UpLoadWayPointSuccess reaches the main screen, which starts the navigation.
        RouteTestApp.run(Duration.ofSeconds(1));
        // run(1 s) steps at 0, 100, …, 900 ms, and only the 900 ms step ticks the linked boat, so
        // one report gives the mode 15 checked here.
        assertEquals(15, boat.getMode());
    }

    /** The waypoint marker the map would hand to the screen's listeners for a tap or drag. */
    @SuppressWarnings("unchecked")
    private static Marker marker(AddRouteActivity screen, LatLng at) throws Exception {
        // aMarkers is private, so it is read by reflection.
        Field field = AddRouteActivity.class.getDeclaredField("aMarkers");
        field.setAccessible(true);
        for (Marker marker : (List<Marker>) field.get(screen)) {
            // The 1e-5° tolerance is about 1.1 m of latitude, so the marker is found even after a
            // float round-trip.
            if (Math.abs(marker.getPosition().latitude - at.latitude) < 1e-5
                    && Math.abs(marker.getPosition().longitude - at.longitude) < 1e-5) {
                return marker;
            }
        }
        // Failing here names the position, so a wrong coordinate is easy to see.
        throw new AssertionError("no marker at " + at);
    }

    /**
     * Compares the counts first, then each latitude and longitude to within 1e-6°, about 0.11 m.
     */
    private static void assertRoute(List<MLatLng> expected, List<WayPoint> stored) {
        assertEquals(expected.size(), stored.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).latitude, stored.get(i).getLatitude(), 1e-6);
            assertEquals(expected.get(i).longitude, stored.get(i).getLongitude(), 1e-6);
        }
    }
}
