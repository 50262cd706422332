package im.helmsman.helmsmanandroid.utils;

import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.WayPoint;

import java.util.List;
import java.util.Locale;

/**
 * Route lengths and coordinates as display text.
 */
public class CoordinateParserUtil {

    /**
     * Metres in the unit chosen in Config.DISTANCE_UNIT: below one of the large unit the small
     * unit is shown as a whole number, otherwise the large one with two decimals. For example
     * 850 m gives "850m", "850m" or "2789ft", and 2500 m gives "2.50km", "1.35nm" or "1.35nm".
     */
    public static String distanceParser(double meters) {
        switch (Config.DISTANCE_UNIT) {
            case Config.M_NM_DISTANCE_UNIT:
                double nmi = UnitConvertUtil.mConvertNmi(meters);
                return nmi < 1 ? format("%.0fm", meters) : format("%.2fnm", nmi);
            case Config.FT_NM_DISTANCE_UNIT:
                double nm = UnitConvertUtil.mConvertNmi(meters);
                return nm < 1 ? format("%.0fft", UnitConvertUtil.mConvertFT(meters)) : format("%.2fnm", nm);
            default:
                return meters < 1000 ? format("%.0fm", meters) : format("%.2fkm", meters / 1000);
        }
    }

    /**
     * Degrees, minutes and seconds with the hemisphere, e.g. 31.2304 gives 31°13'49.4"N.
     */
    public static String latitudeParser(double latitude) {
        return toDms(latitude) + (latitude < 0 ? "S" : "N");
    }

    /**
     * Like latitudeParser, with E or W.
     */
    public static String longitudeParser(double longitude) {
        return toDms(longitude) + (longitude < 0 ? "W" : "E");
    }

    /**
     * The sum of the legs between consecutive points, in metres; 0 for fewer than two points.
     */
    public static float computerAllPointDis(List<MLatLng> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            sum += SphericalUtil.computeDistanceBetween(points.get(i - 1), points.get(i));
        }
        return (float) sum;
    }

    /**
     * The route length through all waypoints, as distanceParser text.
     */
    public static String computerAllPolineDis(List<WayPoint> wayPoints) {
        return distanceParser(computerAllPointDis(DaoUtil.getInstance().wayPointListToLatLng(wayPoints)));
    }

    private static String toDms(double degrees) {
        // Rounded to tenths of a second first, so 59.96" carries into the next minute.
        long tenths = Math.round(Math.abs(degrees) * 36000);
        return format("%d°%02d'%04.1f\"", tenths / 36000, tenths / 600 % 60, tenths % 600 / 10.0);
    }

    private static String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }
}
