/*
 * Saves a three-point route with an image through DaoUtil and opens EditRouteActivity on its id,
 * as the route list does. It then checks the shown name, point count, total distance and image
 * panel, and renames the route twice. RouteTestApp.reset first clears earlier state, so the stored
 * route is this test's own. A name made only of spaces must still close the screen but leave the
 * stored name unchanged. A second screen built from the same intent then stores the new name and
 * keeps the points.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.ui.RouteTestApp;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 36: a saved route's details, opened with the "id" extra as the route list's edit button
 * does, and renaming it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRouteActivityTest {

    @Test
    public void showsRouteDetailsAndRenamesIt() throws Exception {
        // Clears route data from earlier tests before this route is saved.
        RouteTestApp.reset();
        List<MLatLng> points = Arrays.asList(new MLatLng(22.1340f, 113.5380f), new MLatLng(22.1350f, 113.5390f),
                new MLatLng(22.1345f, 113.5400f));
        // The 8x8 bitmap gives the route an image, which is why the image view is expected visible
        // and the no-map panel gone.
        int id = DaoUtil.getInstance().saveWayPointList("Lake", points,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditRouteActivity.class)
                .putExtra("id", id);

        EditRouteActivity screen = Robolectric.buildActivity(EditRouteActivity.class, intent).setup().get();
        assertEquals("Lake", text(screen, R.id.tv_way_point_name));
        assertEquals("3", text(screen, R.id.tv_way_point_counter));
        // The expected distance is computed from the stored points with the same utility the
        // screen uses, so the check does not hang on a hand-written figure.
        assertEquals(CoordinateParserUtil.computerAllPolineDis(DaoUtil.getInstance().getWayPointListById(id).getWaypoint()),
                text(screen, R.id.tv_way_point_dis));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_waypoint_image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_edit_route_nomap).getVisibility());

        // A blank name keeps the old one.
        ((EditText) screen.findViewById(R.id.et_editroute_waypointname)).setText("   ");
        screen.findViewById(R.id.bt_editroute_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Lake", DaoUtil.getInstance().getWayPointListById(id).getName());

        // A new screen is built because the first one finished after the done click.
        screen = Robolectric.buildActivity(EditRouteActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_editroute_waypointname)).setText("Harbour");
        screen.findViewById(R.id.bt_editroute_done).performClick();
        assertEquals("Harbour", DaoUtil.getInstance().getWayPointListById(id).getName());
        // Renaming must not touch the three saved points.
        assertEquals(3, DaoUtil.getInstance().getWayPointListById(id).getWaypoint().size());
    }

    /**
     * Reads the text shown in the TextView with the given id.
     */
    private static String text(EditRouteActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
