package im.helmsman.helmsmanandroid.inet.model;

import im.helmsman.helmsmanandroid.dao.WayPoint;

import java.util.List;

/**
 * Request body for sharing a local route. identifier is the UUID that is also stored on the local
 * route once the server accepts the share.
 */
public class ShareWaypointBody {
    private String name;
    private String description;
    private List<WayPoint> waypoints;
    private String identifier;

    public ShareWaypointBody(String name, String description, List<WayPoint> waypoints) {
        this.name = name;
        this.description = description;
        this.waypoints = waypoints;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
