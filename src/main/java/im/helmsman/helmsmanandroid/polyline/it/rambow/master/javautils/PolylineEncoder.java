/*
 * Turns a list of MLatLng points into an encoded polyline string. dpEncode simplifies the path
 * with a stack-driven Douglas-Peucker pass that stores each kept interior point's deviation in a
 * dists array; createEncodings writes the kept points as delta-encoded signed numbers and records
 * the bounding box, and encodeLevels maps the same distances onto zoom levels. Numbers follow the
 * encoded polyline scheme: coordinates scaled by 1e5, sign folded into the low bit, 5-bit chunks
 * offset by 63. Static helpers parse text lines into a Track, and the static createEncodings
 * samples every step-th point at one fixed level.
 */
package im.helmsman.helmsmanandroid.polyline.it.rambow.master.javautils;

import im.helmsman.helmsmanandroid.dao.MLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Polyline Encoder
 */
public class PolylineEncoder {
    /**
     * When true, the first and last points always get the top level, numLevels - 1.
     */
    private boolean forceEndpoints;
    /**
     * Bounding box of the last encoded path, keyed maxlat, minlat, maxlon, minlon; null until
     * createEncodings runs.
     */
    private HashMap<String, Double> bounds;
    private int numLevels;
    // The adjustable parameter that controls the precision of the compression.
    private double verySmall;
    private int zoomFactor;
    /**
     * Decreasing distance thresholds, one per level: zoomLevelBreaks[i] = verySmall *
     * zoomFactor^(numLevels - i - 1).
     */
    private double[] zoomLevelBreaks;

    public PolylineEncoder() {
        // Default values
        numLevels = 18;
        zoomFactor = 2;
        verySmall = 0.00001;
        forceEndpoints = true;
        zoomLevelBreaks = new double[numLevels];

        // With the defaults the breaks halve from 0.00001 * 2^17 = 1.31072 at index 0 down to
        // 0.00001 at index 17.
        for (int i = 0; i < numLevels; i++) {
            zoomLevelBreaks[i] = verySmall * Math.pow(zoomFactor, numLevels - i - 1);
        }
    }

    public PolylineEncoder(int numLevels, int zoomFactor, double verySmall, boolean forceEndpoints) {
        this.numLevels = numLevels;
        this.zoomFactor = zoomFactor;
        this.verySmall = verySmall;
        this.forceEndpoints = forceEndpoints;
        zoomLevelBreaks = new double[numLevels];

        for (int i = 0; i < numLevels; i++) {
            zoomLevelBreaks[i] = verySmall * Math.pow(zoomFactor, numLevels - i - 1);
        }
    }

    /**
     * The main function.  Essentially the Douglas-Peucker
     * algorithm, adapted for encoding.  Call this method
     * with a list of points to be encoded.
     */
    public String dpEncode(List<MLatLng> path) {
        String encodedPoints;
        Track t = new Track();
        t.setTrackpoints(path);
        // Each stack entry is an int[] {start, end} pair of indices bounding a segment still to be
        // checked.
        Stack stack = new Stack();
        double max = 0;

        // maxLoc is only read when segmentMax > verySmall, which means it was set during that same
        // segment's scan.
        int maxLoc = 0;
        // dists[i] stays 0 for dropped points and both endpoints; a nonzero value marks a kept
        // interior point and holds its deviation.
        double[] dists = new double[t.getTrackpoints().size()];
        if (t.getTrackpoints().size() > 2) {
            stack.push(new int[]{0, t.getTrackpoints().size() - 1});
            while (stack.size() > 0) {
                int[] current = (int[]) stack.pop();
                double segmentMax = 0;
                for (int i = current[0] + 1; i < current[1]; i++) {
                    double temp = distance(t.getTrackpoints().get(i),
                            t.getTrackpoints().get(current[0]), t.getTrackpoints()
                                    .get(current[1]));
                    if (temp > segmentMax) {
                        maxLoc = i;
                        segmentMax = temp;
                        // max keeps the largest distance over all segments
                        if (temp > max) {
                            max = temp;
                        }
                    }
                }

                // A segment whose farthest point is within verySmall is dropped whole; otherwise
                // the split point is kept and both halves are queued. A segment with no interior
                // points has segmentMax 0, so the loop ends.
                if (segmentMax > verySmall) {
                    dists[maxLoc] = segmentMax;
                    stack.push(new int[]{current[0], maxLoc});
                    stack.push(new int[]{maxLoc, current[1]});
                }

            }

            encodedPoints = createEncodings(t.getTrackpoints(), dists);
        } else {
            max = 0;
            // Zero, one or two points: dists stays all zero, so createEncodings emits only the
            // endpoints it always includes.
            encodedPoints = createEncodings(t.getTrackpoints(), dists);
        }

        // max supplies the endpoints' level when forceEndpoints is false.
        encodeLevels(t.getTrackpoints(), dists, max);

        return encodedPoints;
    }

    /**
     * Replaces every occurrence of repl in text, scanning on from just past each match;
     * replace("a,b,c", ",", ";") finds commas at 1 and 3 and returns "a;b;c".
     */
    public String replace(String text, String repl, String with) {
        String buf = "";
        int start = 0, end = 0;
        if (text.equals("")) {
            return "";
        }
        while ((end = text.indexOf(repl, start)) != -1) {
            buf = buf + text.substring(start, end) + with;
            start = end + repl.length();
        }
        return buf + text.substring(start);
    }


    /**
     * distance(p0, p1, p2) computes the distance between the point p0
     * and the segment [p1,p2].
     */
    public double distance(MLatLng p0, MLatLng p1, MLatLng p2) {
        // Latitude and longitude are treated as plain planar coordinates, so the result is in
        // degrees of coordinate space.
        double u, out = 0.0;
        // Equal endpoints would make the denominator below zero, so the distance to that single
        // point is used instead.
        if (p1.latitude == p2.latitude && p1.longitude == p2.longitude) {
            out = Math.sqrt(Math.pow(p2.latitude - p0.latitude, 2)
                    + Math.pow(p2.longitude - p0.longitude, 2));
        } else {
            // u is p0's projection onto the line through p1 and p2, scaled so p1 is 0 and p2 is 1;
            // p1 (0,0), p2 (0,2), p0 (1,1) gives u = 2/4 = 0.5, foot (0,1), distance 1.
            u = ((p0.latitude - p1.latitude) * (p2.latitude - p1.latitude) + (p0.longitude - p1.longitude)
                    * (p2.longitude - p1.longitude))
                    / (Math.pow(p2.latitude - p1.latitude, 2) + Math.pow(p2.longitude - p1.longitude, 2));

            // Outside 0..1 the nearest point of the segment is an endpoint, so the distance is
            // measured to p1 or p2.
            if (u <= 0) {
                out = Math.sqrt(Math.pow(p0.latitude - p1.latitude, 2)
                        + Math.pow(p0.longitude - p1.longitude, 2));
            }
            if (u >= 1) {
                out = Math.sqrt(Math.pow(p0.latitude - p2.latitude, 2)
                        + Math.pow(p0.longitude - p2.longitude, 2));
            }
            if (0 < u && u < 1) {
                out = Math.sqrt(Math.pow(p0.latitude - p1.latitude - u
                        * (p2.latitude - p1.latitude), 2)
                        + Math.pow(p0.longitude - p1.longitude - u
                        * (p2.longitude - p1.longitude), 2));
            }
        }
        return out;
    }

    public static Track pointsToTrack(String str) {

        Track t = new Track();
        StringTokenizer st = new StringTokenizer(str, "\n");
        while (st.hasMoreTokens()) {
            String next = st.nextToken();
            // Each line must read "lat, lng" with a comma and a space; values are parsed as float,
            // and a line lacking either field throws.
            String[] latlng = next.split(", ");
            t.addTrackpoint(new MLatLng(new Float(latlng[0]), new Float(
                    latlng[1])));
        }

        return t;
    }

    public static Track kmlLineStringToTrack(String str) {
        Track t = new Track();

        StringTokenizer st = new StringTokenizer(str, " ");
        return t;
    }

    public static Track pointsAndAltitudeToTrack(String str) {
        System.out.println("pointsAndAltitudeToTrack");

        Track t = new Track();
        StringTokenizer st = new StringTokenizer(str, "\n");
        while (st.hasMoreTokens()) {
            String next = st.nextToken();
            // Here the first field is longitude and the second latitude, split on a bare comma;
            // further fields on the line are ignored.
            String[] latlng = next.split(",");
            t.addTrackpoint(new MLatLng(new Float(latlng[1]), new Float(
                    latlng[0])));
            System.out.println(new Double(latlng[1]).toString() + ", "
                    + new Double(latlng[0]).toString());
        }

        return t;
    }

    /**
     * Gets the floor of d * 1E5.
     */
    private static int floor1e5(double d) {
        // Floor, not rounding: 1.234567 becomes 123456 and -0.000015 becomes -2.
        return (int) Math.floor(d * 1E5);
    }

    /**
     * Returns the encoded string corresponding to a signed number.
     * The number is shifted one bit left and, if it was negative,
     * the result is inverted before encoding.
     */
    private static String encodeSignedNumber(int num) {
        // Shifting left frees the low bit for the sign and inverting negatives keeps the result
        // non-negative: 1 becomes 2 and -1 becomes ~(-2) = 1, so small magnitudes of either sign
        // stay small.
        int sgn_num = num << 1;

        if (num < 0) {
            sgn_num = ~sgn_num;
        }

        return (encodeNumber(sgn_num));
    }

    private static String encodeNumber(int num) {

        StringBuffer encodeString = new StringBuffer();

        // Emits 5 bits at a time, low bits first, setting 0x20 on every chunk but the last to mark
        // continuation; 100 gives (0x20 | 4) + 63 = 99 'c', then 3 + 63 = 66 'B', so "cB".
        while (num >= 0x20) {
            int nextValue = (0x20 | (num & 0x1f)) + 63;

            encodeString.append((char) (nextValue));
            num >>= 5;
        }

        num += 63;

        encodeString.append((char) (num));

        return encodeString.toString();
    }

    /**
     * Splits the precomputed distances into levels.
     */
    private String encodeLevels(List<MLatLng> points, double[] dists, double perpDist) {
        int idx;
        StringBuffer encodedLevels = new StringBuffer();

        // The first and last entries belong to the endpoints, which dpEncode never gives a
        // distance of their own.
        if (this.forceEndpoints) {
            encodedLevels.append(encodeNumber(this.numLevels - 1));
        } else {
            encodedLevels
                    .append(encodeNumber(this.numLevels - computeLevel(perpDist) - 1));
        }

        // createEncodings kept only interior points with a nonzero distance, so skipping zeros
        // keeps this string in step with the point string.
        for (idx = 1; idx < points.size() - 1; idx++) {
            if (dists[idx] != 0) {
                encodedLevels
                        .append(encodeNumber(this.numLevels - computeLevel(dists[idx]) - 1));
            }
        }

        if (this.forceEndpoints) {
            encodedLevels.append(encodeNumber(this.numLevels - 1));
        } else {
            encodedLevels
                    .append(encodeNumber(this.numLevels - computeLevel(perpDist) - 1));
        }

        return (encodedLevels.toString());
    }

    /**
     * Returns the level of a particular point, which is
     * the first index i with dd >= zoomLevelBreaks[i].
     */
    private int computeLevel(double dd) {
        int lev = 0;
        // Distances at or below verySmall get level 0; larger ones stop at the first break they
        // reach, at the latest the last break, which equals verySmall. With defaults 0.001 first
        // reaches 0.00064 at index 11, so it encodes as 18 - 11 - 1 = 6.
        if (dd > this.verySmall) {
            lev = 0;
            while (dd < this.zoomLevelBreaks[lev]) {
                lev++;
            }
        }
        return lev;
    }

    private String createEncodings(List<MLatLng> points, double[] dists) {
        int idx;
        StringBuffer encodedPoints = new StringBuffer();

        int plat = 0;
        int plng = 0;
        double maxlat = 0;
        double minlat = 0;
        double maxlon = 0;
        double minlon = 0;
        // Bounds cover every input point, including those simplification dropped, while only kept
        // points are encoded.
        for (idx = 0; idx < points.size(); idx++) {
            if (idx == 0) {
                maxlat = points.get(idx).latitude;
                maxlon = points.get(idx).longitude;
                minlat = maxlat;
                minlon = maxlon;
            } else {
                // else-if suffices because min and max both start at the first point, so no later
                // value can both exceed the max and undercut the min.
                if (points.get(idx).latitude > maxlat) {
                    maxlat = points.get(idx).latitude;
                } else if (points.get(idx).latitude < minlat) {
                    minlat = points.get(idx).latitude;
                }
                if (points.get(idx).longitude > maxlon) {
                    maxlon = points.get(idx).longitude;
                } else if (points.get(idx).longitude < minlon) {
                    minlon = points.get(idx).longitude;
                }
            }

            // A single-point path has idx 0 equal to the last index, so that point is emitted
            // once.
            if (dists[idx] != 0 || idx == 0 || idx == points.size() - 1) {
                MLatLng point = points.get(idx);
                int late5 = floor1e5(point.latitude);
                int lnge5 = floor1e5(point.longitude);

                // Deltas are taken from the previously emitted point and plat, plng start at 0, so
                // the first point carries its absolute scaled value; latitudes 1.0 then 1.5 encode
                // 100000 then 50000.
                int dlat = late5 - plat;
                int dlng = lnge5 - plng;

                plat = late5;
                plng = lnge5;

                encodedPoints.append(encodeSignedNumber(dlat)).append(
                        encodeSignedNumber(dlng));
            }
        }

        HashMap<String, Double> boundsMap = new HashMap<>();
        boundsMap.put("maxlat", new Double(maxlat));
        boundsMap.put("minlat", new Double(minlat));
        boundsMap.put("maxlon", new Double(maxlon));
        boundsMap.put("minlon", new Double(minlon));
        // The bounds are replaced on every call, so getBounds reflects the latest path.
        this.setBounds(boundsMap);

        return (encodedPoints.toString());
    }


    private void setBounds(HashMap<String, Double> bounds) {

        this.bounds = bounds;

    }

    /**
     * step must be at least 1, since it is the only thing advancing the index. Indices 0, step,
     * 2*step and so on are taken, so 10 points with step 3 give 0, 3, 6, 9 and count 4, while step
     * 4 leaves out the last point. Every sampled point gets the same zoomLevel, and the map holds
     * the strings under encodedPoints and encodedLevels.
     */
    public static HashMap createEncodings(Track t, int zoomLevel, int step) {

        HashMap map = new HashMap();
        StringBuffer encodedPoints = new StringBuffer();

        int plat = 0;
        int plng = 0;

        StringBuffer encodedLevels = new StringBuffer();
        int count = 0;
        List list = t.getTrackpoints();

        for (int i = 0, size = list.size(); i < size; i += step) {
            count++;
            MLatLng p1 = (MLatLng) list.get(i);

            // remember the last number
            int late5 = floor1e5(p1.latitude);
            int lnge5 = floor1e5(p1.longitude);

            int dlat = late5 - plat;
            int dlng = lnge5 - plng;

            plat = late5;
            plng = lnge5;
            encodedPoints.append(encodeSignedNumber(dlat)).append(
                    encodeSignedNumber(dlng));
            encodedLevels.append(encodeNumber(zoomLevel));

        }
        System.out.println("listSize: " + list.size() + " step: " + step
                + " counter: " + count);
        map.put("encodedPoints", encodedPoints.toString());
        map.put("encodedLevels", encodedLevels.toString());

        return map;

    }

    public HashMap<String, Double> getBounds() {

        return bounds;

    }

}
