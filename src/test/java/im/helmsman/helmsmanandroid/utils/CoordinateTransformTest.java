/*
 * Checks the WGS-84 to GCJ-02 conversion and its inverse for a point inside China, and that a
 * point outside China passes through unchanged.
 */
package im.helmsman.helmsmanandroid.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import im.helmsman.helmsmanandroid.dao.MLatLng;

@RunWith(RobolectricTestRunner.class)
public class CoordinateTransformTest {

    @Test
    public void pointInChinaIsOffsetAndConvertsBack() {
        // The coordinates are float literals and carry float rounding, which the 1e-5 degree
        // tolerance absorbs.
        MLatLng wgs = new MLatLng(39.904458f, 116.214443f);

        MLatLng gcj = CoordinateTransform.Wgs84ToGcj02(wgs);
        // Published pair: WGS-84 (39.90445824, 116.21444326) -> GCJ-02 (39.90569596, 116.22051284).
        assertEquals(39.90569596, gcj.latitude, 1e-5);
        assertEquals(116.22051284, gcj.longitude, 1e-5);

        // The inverse works on lists, so the point is wrapped and the first result read; it must
        // land back within 1e-5 of the input.
        MLatLng back = CoordinateTransform.latLngGCJ024ToWGS84(Collections.singletonList(gcj)).get(0);
        assertEquals(wgs.latitude, back.latitude, 1e-5);
        assertEquals(wgs.longitude, back.longitude, 1e-5);
    }

    @Test
    public void pointOutsideChinaIsUnchanged() {
        MLatLng wgs = new MLatLng(47.6062f, -122.3321f);

        MLatLng gcj = CoordinateTransform.latLngWGS84ToGCJ02(Collections.singletonList(wgs)).get(0);

        // Zero tolerance: outside China, the converter returns the input coordinates exactly.
        assertEquals(wgs.latitude, gcj.latitude, 0);
        assertEquals(wgs.longitude, gcj.longitude, 0);
    }
}
