package im.helmsman.helmsmanandroid.utils;

import im.helmsman.helmsmanandroid.dao.MLatLng;

public class SphericalUtil {
    /**
     * Mean earth radius in metres.
     */
    private static final double EARTH_RADIUS = 6371009;

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double computeDistanceBetween(MLatLng from, MLatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
