package im.helmsman.helmsmanandroid.dao;

import org.litepal.crud.DataSupport;

/**
 * One point of a RouteModel, in WGS-84 degrees. Also sent as JSON when a route is shared, so
 * the fields stay plain.
 */
public class WayPoint extends DataSupport {
    private float latitude;
    private float longitude;
    /**
     * Position in the route, from 0.
     */
    private int sequence;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
