/*
 * Holds a fixed latitude and longitude. toString prints them as "(lat, lng)", so new Point(31.5,
 * 120.25) prints "(31.5, 120.25)".
 */
package im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline;

/**
 * A decoded polyline point, in degrees.
 */
public class Point {
    private final double lat;
    private final double lng;

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "(" + lat + ", " + lng + ")";
    }
}
