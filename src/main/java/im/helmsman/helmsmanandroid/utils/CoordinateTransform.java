package im.helmsman.helmsmanandroid.utils;

import im.helmsman.helmsmanandroid.dao.MLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * WGS-84 (GPS) to and from GCJ-02, the offset datum Chinese maps use. Points outside China are
 * returned unchanged.
 */
public class CoordinateTransform {
    // Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared.
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static MLatLng Wgs84ToGcj02(MLatLng wgs) {
        double[] gcj = toGcj02(wgs.latitude, wgs.longitude);
        return new MLatLng((float) gcj[0], (float) gcj[1]);
    }

    /**
     * A new list in the same order; null gives null.
     */
    public static List<MLatLng> latLngWGS84ToGCJ02(List<MLatLng> wgs) {
        if (wgs == null) return null;
        List<MLatLng> result = new ArrayList<>();
        for (MLatLng latLng : wgs) {
            result.add(Wgs84ToGcj02(latLng));
        }
        return result;
    }

    /**
     * A new list in the same order; null gives null. The inverse has no closed form, so each
     * point is refined until its forward transform lands back on the GCJ-02 input.
     */
    public static List<MLatLng> latLngGCJ024ToWGS84(List<MLatLng> gcj) {
        if (gcj == null) return null;
        List<MLatLng> result = new ArrayList<>();
        for (MLatLng latLng : gcj) {
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            for (int i = 0; i < 3; i++) {
                double[] forward = toGcj02(lat, lng);
                lat -= forward[0] - latLng.latitude;
                lng -= forward[1] - latLng.longitude;
            }
            result.add(new MLatLng((float) lat, (float) lng));
        }
        return result;
    }

    private static double[] toGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
