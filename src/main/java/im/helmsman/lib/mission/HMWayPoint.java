package im.helmsman.lib.mission;

public class HMWayPoint {
    public double latitude;
    public double longitude;

    public HMWayPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
