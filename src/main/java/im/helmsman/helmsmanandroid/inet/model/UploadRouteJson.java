/*
 * Holds a route name and a list of waypoints, with getters, setters and a readable toString.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.ArrayList;

/**
 * UploadWaypointJson is a type parameter here, not a class, so the element type of the list is
 * whatever the caller binds.
 */
public class UploadRouteJson<UploadWaypointJson> {
    private String name;
    private ArrayList<UploadWaypointJson> waypoints;


    public UploadRouteJson() {

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public ArrayList<UploadWaypointJson> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(ArrayList<UploadWaypointJson> waypoints) {
        this.waypoints = waypoints;
    }

    @Override
    public String toString() {
        // An unset waypoints list prints as null; a set list prints through ArrayList's own
        // toString.
        return "UploadRouteJson{" +
                "name='" + name + '\'' +
                ", waypoints=" + waypoints +
                '}';
    }

}
