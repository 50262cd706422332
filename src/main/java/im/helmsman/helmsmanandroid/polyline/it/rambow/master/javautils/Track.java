/*
 * Wraps an ordered, mutable list of MLatLng points; setTrackpoints keeps the caller's list itself,
 * so later addTrackpoint calls append to that same list.
 */
package im.helmsman.helmsmanandroid.polyline.it.rambow.master.javautils;

import im.helmsman.helmsmanandroid.dao.MLatLng;

import java.util.ArrayList;
import java.util.List;

public class Track {

    private List<MLatLng> trackpoints = new ArrayList<>();


    public List<MLatLng> getTrackpoints() {
        return trackpoints;
    }

    public void setTrackpoints(List<MLatLng> trackpoints) {
        this.trackpoints = trackpoints;
    }

    public void addTrackpoint(MLatLng point) {
        trackpoints.add(point);
    }
}
