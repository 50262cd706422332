/*
 * Checks distance formatting for each of the three unit settings held in the static
 * Config.DISTANCE_UNIT.
 */
package im.helmsman.helmsmanandroid.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.helmsman.helmsmanandroid.config.Config;

@RunWith(RobolectricTestRunner.class)
public class CoordinateParserUtilTest {

    @After
    public void resetUnit() {
        // The unit is a static setting, so it is put back to metres and kilometres for later
        // tests.
        Config.DISTANCE_UNIT = Config.M_KM_DISTANCE_UNIT;
    }

    @Test
    public void distanceFollowsTheChosenUnit() {
        Config.DISTANCE_UNIT = Config.M_KM_DISTANCE_UNIT;
        assertEquals("850m", CoordinateParserUtil.distanceParser(850));
        assertEquals("2.50km", CoordinateParserUtil.distanceParser(2500));

        // One nautical mile is 1852 m, so 1500 m still shows in metres.
        Config.DISTANCE_UNIT = Config.M_NM_DISTANCE_UNIT;
        assertEquals("1500m", CoordinateParserUtil.distanceParser(1500));
        // 2500 / 1852 is about 1.3499, which shows as 1.35nm.
        assertEquals("1.35nm", CoordinateParserUtil.distanceParser(2500));

        Config.DISTANCE_UNIT = Config.FT_NM_DISTANCE_UNIT;
        // Short distances use feet here: 850 m × 3.28084 ≈ 2788.7, shown rounded as 2789ft.
        assertEquals("2789ft", CoordinateParserUtil.distanceParser(850));
        assertEquals("1.35nm", CoordinateParserUtil.distanceParser(2500));
    }
}
