package im.helmsman.helmsmanandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline.Point;
import im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline.PolylineDecoder;

@RunWith(RobolectricTestRunner.class)
public class PolylineTest {

    @Test
    public void applicationFromManifestIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void decodesAccumulatedSignedDeltas() {
        List<Point> points = new PolylineDecoder().decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).getLat(), 1e-9);
        assertEquals(-120.2, points.get(0).getLng(), 1e-9);
        assertEquals(40.7, points.get(1).getLat(), 1e-9);
        assertEquals(-126.453, points.get(2).getLng(), 1e-9);
    }
}
