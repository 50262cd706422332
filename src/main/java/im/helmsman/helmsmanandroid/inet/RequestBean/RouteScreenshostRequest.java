package im.helmsman.helmsmanandroid.inet.RequestBean;

import java.util.List;

/**
 * Request body for a route screenshot. The field names are the JSON keys.
 */
public class RouteScreenshostRequest {
    private String encoded_polyline;
    private List<WaypointsBean> waypoints;

    public void setEncoded_polyline(String encoded_polyline) {
        this.encoded_polyline = encoded_polyline;
    }

    public void setWaypoints(List<WaypointsBean> waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * sequence is the waypoint's index in the route.
     */
    public static class WaypointsBean {
        private float latitude;
        private float longitude;
        private int sequence;

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
