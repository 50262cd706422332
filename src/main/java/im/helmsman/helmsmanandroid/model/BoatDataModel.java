/*
 * Plain mutable holder for boat and controller status: connection, GPS, location, speed, heading,
 * motor, power and version readings. It has no logic; each getter returns what the matching setter
 * last stored, with no range checks or conversion. Fields start at zero, false or null until set,
 * so readers must cope with a null location or gps strength before the first update.
 */
package im.helmsman.helmsmanandroid.model;

import android.location.Location;

public class BoatDataModel {

    /**
     * True while a Wi-Fi connection is reported; defaults to false.
     */
    private boolean wifiConnectioned;
    private short gpsStrengthValue;
    /**
     * Stays null until setLocation is called, and setLocation(null) is accepted.
     */
    private Location location;
    private float speed;
    private float direction;
    private short motospeed;
    private boolean motorEnable;
    private float power;
    private int trollingMotorType;
    private int controllerVersion;
    /**
     * Fully qualified because the simple name SignalStrength in this package refers to the
     * package's own enum, which would otherwise be picked instead of the Android type.
     */
    private android.telephony.SignalStrength gpsStrength;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public short getGpsStrengthValue() {
        return gpsStrengthValue;
    }

    public void setGpsStrengthValue(short gpsStrengthValue) {
        this.gpsStrengthValue = gpsStrengthValue;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public short getMotospeed() {
        return motospeed;
    }

    public void setMotospeed(short motospeed) {
        this.motospeed = motospeed;
    }

    public boolean isMotorEnable() {
        return motorEnable;
    }

    public void setMotorEnable(boolean motorEnable) {
        this.motorEnable = motorEnable;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public boolean isWifiConnectioned() {
        return wifiConnectioned;
    }

    public void setWifiConnectioned(boolean wifiConnectioned) {
        this.wifiConnectioned = wifiConnectioned;
    }

    public int getTrollingMotorType() {
        return trollingMotorType;
    }

    public void setTrollingMotorType(int trollingMotorType) {
        this.trollingMotorType = trollingMotorType;
    }

    public int getControllerVersion() {
        return controllerVersion;
    }

    public void setControllerVersion(int controllerVersion) {
        this.controllerVersion = controllerVersion;
    }

    public android.telephony.SignalStrength getGpsStrength() {
        return gpsStrength;
    }

    public void setGpsStrength(android.telephony.SignalStrength gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

}
