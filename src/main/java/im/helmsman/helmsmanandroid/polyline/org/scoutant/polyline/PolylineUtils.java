/*
 * Formats point lists as text. toString wraps each Point's own string form in "[ " and " ]" with
 * no separator between points. toMarkers joins lat,lng pairs with "|".
 */
package im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline;

import java.util.List;

public class PolylineUtils {
    public static String toString(List<Point> points) {
        String str = "[ ";
        for (Point p : points) {
            str += p;
        }
        str += " ]";
        return str;
    }
    public static String toMarkers(List<Point> points) {
        String markers = "";
        for (Point p : points) {
            markers += ("|" + p.getLat() + "," + p.getLng());
        }
        if (markers.isEmpty()) {
            return markers;
        }
        // Every pair is prefixed with "|", so dropping the first character removes the leading
        // separator. An empty list returns "" earlier, before substring is reached.
        return markers.substring(1, markers.length());
    }

}
