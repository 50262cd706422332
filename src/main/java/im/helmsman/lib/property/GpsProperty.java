package im.helmsman.lib.property;

/**
 * Boat position in degrees and GPS signal value as the boat reports them (a lower signal value is
 * a better fix).
 */
public class GpsProperty {

    private float latitude;
    private float longitude;
    private int signal;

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

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
