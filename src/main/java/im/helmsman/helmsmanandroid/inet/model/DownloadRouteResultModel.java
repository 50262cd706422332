package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * A downloaded route. route_download_count is the new total after this download.
 */
public class DownloadRouteResultModel {
    private String route_name;
    private int route_download_count;
    private List<WaypointsBean> waypoints;

    public String getRoute_name() {
        return route_name;
    }

    public int getRoute_download_count() {
        return route_download_count;
    }

    public List<WaypointsBean> getWaypoints() {
        return waypoints;
    }

    /**
     * Waypoints arrive in route order.
     */
    public static class WaypointsBean {
        private float latitude;
        private float longitude;

        public float getLatitude() {
            return latitude;
        }

        public float getLongitude() {
            return longitude;
        }
    }
}
