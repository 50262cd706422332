package im.helmsman.helmsmanandroid.dao;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * LitePal-persisted route. The waypoints (WGS-84) are a child list, loaded only by an eager
 * find(RouteModel.class, true). identifier stays null until the route has been shared.
 */
public class RouteModel extends DataSupport {
    private int id;
    private String name;
    /**
     * File name of the map snapshot under DaoUtil.imagePath; null when there is none.
     */
    private String pictureName;
    /**
     * Save time in ms since the epoch.
     */
    private long date;
    private List<WayPoint> waypoint = new ArrayList<>();
    private String encodePolyline;
    private String identifier;
    /**
     * Selection state of the local route list; not stored.
     */
    @Column(ignore = true)
    private boolean check;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<WayPoint> getWaypoint() {
        return waypoint;
    }

    public void setWaypoint(List<WayPoint> waypoint) {
        this.waypoint = waypoint;
    }

    public String getEncodePolyline() {
        return encodePolyline;
    }

    public void setEncodePolyline(String encodePolyline) {
        this.encodePolyline = encodePolyline;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
