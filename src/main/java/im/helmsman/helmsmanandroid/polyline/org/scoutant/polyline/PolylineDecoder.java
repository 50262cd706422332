/*
 * Turns an encoded polyline string into a list of Points. Each point is stored as two
 * variable-length signed deltas, latitude first. The deltas are added to running integer totals,
 * and each total is divided by a precision factor. The one-argument decode uses a precision of
 * 1e5. An empty string gives an empty list.
 */
package im.helmsman.helmsmanandroid.polyline.org.scoutant.polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes Google map polylines from String to objects
 */
public class PolylineDecoder {

    /**
     * A factor of 1e5 gives five decimal places, so a running total of 3850000 becomes 38.5.
     */
    private static final double DEFAULT_PRECISION = 1e5;

    public List<Point> decode(String encodedPath) {
        return decode(encodedPath, DEFAULT_PRECISION);
    }

    public List<Point> decode(String encodedPath, double precision) {
        int len = encodedPath.length();
        List<Point> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int result = 0;
            int shift = 0;
            int b;
            do {
                // Subtracting 63 leaves a 6-bit chunk. The low 5 bits are data, added above
                // earlier chunks by shift, and bit 0x20 means another chunk follows. If the string
                // ends partway through a value, charAt throws StringIndexOutOfBoundsException.
                b = encodedPath.charAt(index++) - 63;
                int c = b & 0x1F;
                result = result | (c << shift);
                shift += 5;
            } while (b >= 0x20);
            int dlat;
            // The sign is kept in bit 0. An odd result is negative and is recovered as ~(result >>
            // 1), so 3 gives -2, while an even 2 gives 1.
            if  ((result & 1) != 0) {
                dlat = (~(result >> 1));
            } else {
                 dlat = (result >> 1);
            }
            // Deltas accumulate, so each point is stored relative to the one before it and the
            // first is relative to zero.
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encodedPath.charAt(index++) - 63;
                int c = b & 0x1F;
                result = result | (c << shift);
                shift += 5;
            } while (b >= 0x20);
            // Same sign decoding as for latitude, so a result of 5 gives ~2 = -3.
            int dlng = (((result & 1) != 0 ? ~(result >> 1) : (result >> 1)));
            lng += dlng;
            double latitude = lat / precision;
            double longitude = lng / precision;
            Point coordinate = new Point(latitude, longitude);
            path.add(coordinate);
        }
        return path;
    }


}
