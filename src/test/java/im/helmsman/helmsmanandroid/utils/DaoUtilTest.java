/*
 * Checks DaoUtil's route storage. Saving a list of points gives an id, and reading by that id
 * returns the route with its points, encoded polyline and picture file. Deleting the route removes
 * its row, the picture and the route's waypoint rows.
 */
package im.helmsman.helmsmanandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline.Point;
import im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline.PolylineDecoder;

@RunWith(RobolectricTestRunner.class)
public class DaoUtilTest {
    /**
     * Three points shared by both tests; each test saves them again and gets its own id.
     */
    private final List<MLatLng> lake = Arrays.asList(new MLatLng(30.51f, 114.30f),
            new MLatLng(30.53f, 114.33f), new MLatLng(30.50f, 114.36f));

    @Test
    public void savedPolylineDecodesToTheRoutePoints() {
        int id = DaoUtil.getInstance().saveWayPointList(lake, null);

        String encoded = DaoUtil.getInstance().getWayPointListById(id).getEncodePolyline();
        List<Point> decoded = new PolylineDecoder().decode(encoded);

        assertEquals(lake.size(), decoded.size());
        for (int i = 0; i < lake.size(); i++) {
            // The decoded polyline is compared to within 1e-5 degrees, allowing for rounding when
            // the points are encoded.
            assertEquals(lake.get(i).latitude, decoded.get(i).getLat(), 1e-5);
            assertEquals(lake.get(i).longitude, decoded.get(i).getLng(), 1e-5);
        }
    }

    @Test
    public void routeIsSavedReadBackAndDeletedWithItsPicture() {
        Bitmap map = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        int id = DaoUtil.getInstance().saveWayPointList("Lake", lake, map, null);
        int newer = DaoUtil.getInstance().saveWayPointList(lake.subList(0, 2));

        RouteModel route = DaoUtil.getInstance().getWayPointListById(id);
        assertEquals("Lake", route.getName());
        assertEquals(lake.size(), route.getWaypoint().size());
        for (int i = 0; i < lake.size(); i++) {
            // Waypoints are read back with zero tolerance, so they are stored without rounding.
            assertEquals(lake.get(i).latitude, route.getWaypoint().get(i).getLatitude(), 0);
            assertEquals(lake.get(i).longitude, route.getWaypoint().get(i).getLongitude(), 0);
        }
        File picture = new File(DaoUtil.imagePath, route.getPictureName());
        assertTrue(picture.exists());
        // Of these two routes, getAllWayPointList puts the later-saved one, newer, first.
        assertEquals(newer, DaoUtil.getInstance().getAllWayPointList().get(0).getId());

        DaoUtil.getInstance().deleteWayPointList(route);

        assertNull(DaoUtil.getInstance().getWayPointListById(id));
        assertFalse(picture.exists());
        // Waypoints are linked to their route by the routemodel_id column, and none may remain for
        // the deleted id.
        assertTrue(DataSupport.where("routemodel_id = ?", String.valueOf(id)).find(WayPoint.class).isEmpty());
    }
}
