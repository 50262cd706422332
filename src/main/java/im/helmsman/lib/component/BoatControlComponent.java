/*
 * Abstract base for a boat-control component. It stores the latest boat state (power level, mode,
 * speed, heading and target point), which subclasses read and write through plain accessors. It
 * also holds the GPS, compass and Wi-Fi property objects given to its constructor, and declares
 * the command methods a concrete product must implement to talk to the boat. Route transfer is
 * reported through two static listeners shared by every instance. The decode, readSerial and
 * activationDevice hooks do nothing unless a subclass overrides them.
 */
package im.helmsman.lib.component;

import com.MAVLink.Messages.MAVLinkMessage;

import im.helmsman.lib.AComponentModel;
import im.helmsman.lib.DataManager;
import im.helmsman.lib.property.ComapassProperty;
import im.helmsman.lib.property.GpsProperty;
import im.helmsman.lib.property.WifiProperty;

/**
 * this class is abstract class
 * defined boatcontrol model
 */
public abstract class BoatControlComponent extends AComponentModel {


    /**
     * Boat electric power
     */
    private int ElectricityLevel;


    /**
     * boatcontrol model
     */
    private int boatModel;


    /**
     * boat speed
     */
    private float boatSpeed;

    /**
     * Degress with west south north east
     */
    private float boatDegress;


    /**
     * current navigation target point
     */
    private int targetPoint;


    /**
     * Static, so assigning either listener replaces it for every boat-control instance at once;
     * callers should check for null before use.
     */
    public static OnDownLoadRouteListener onDownLoadRouteListener;
    public static OnUpLoadRouteListener onUpLoadRouteListener;
    public GpsProperty gpsProperty;
    public WifiProperty wifiProperty;
    public ComapassProperty comapassProperty;


    /**
     * One callback reports how many waypoints a route has. The other delivers a single waypoint
     * with its sequence number and position.
     */
    public interface OnDownLoadRouteListener {
        void downloadWaypoint(int seq, float latitude, float longitude);

        void downloadWaypointCount(int count);
    }

    /**
     * Reports route upload progress and completion through two separate callbacks.
     */
    public interface OnUpLoadRouteListener {
        void onUploadComplete();

        void onUploadProgress(int progress);
    }

    /**
     * Gives empty bodies for six observer callbacks so a subclass can override only those it uses.
     * Being abstract, it leaves any other observer methods to the subclass.
     */
    public static abstract class BoatControlComponentDataChangeAdapter implements DataManager.DataChangeObserver {


        @Override
        public void requestAidData(long timeout, short filterRadius) {

        }

        @Override
        public void scanWifiSsidResult(String ssid, int rssi) {

        }

        @Override
        public void scanWifiCount(int size) {

        }

        @Override
        public void connectWifiComplete() {

        }

        @Override
        public void teleControlBatteryElectricityLevel(int teleControlElectricityLevel) {

        }

        @Override
        public void motorState(boolean motorState, int motor) {

        }

    }

    public int getBoatModel() {
        return boatModel;
    }

    public void setBoatModel(int boatModel) {
        this.boatModel = boatModel;
    }

    public float getBoatSpeed() {
        return boatSpeed;
    }

    public void setBoatSpeed(float boatSpeed) {
        this.boatSpeed = boatSpeed;
    }

    public int getTargetPoint() {
        return targetPoint;
    }

    public void setTargetPoint(int targetPoint) {
        this.targetPoint = targetPoint;
    }

    public int getElectricityLevel() {
        return ElectricityLevel;
    }

    public void setElectricityLevel(int electricityLevel) {
        ElectricityLevel = electricityLevel;
    }

    public float getBoatDegress() {
        return boatDegress;
    }

    public void setBoatDegress(float boatDegress) {
        this.boatDegress = boatDegress;
    }

    /**
     * The three property objects are stored as given, without a null check, and are then reachable
     * through the public fields.
     */
    public BoatControlComponent(int productType, int version, GpsProperty gpsProperty, ComapassProperty comapassProperty, WifiProperty wifiProperty) {
        super(productType, version);
        this.gpsProperty = gpsProperty;
        this.wifiProperty = wifiProperty;
        this.comapassProperty = comapassProperty;
    }

    public void readSerial() {

    }

    public void activationDevice(long activeId) {

    }

    /**
     * Ignores every incoming message unless a subclass overrides it.
     */
    @Override
    public void decode(MAVLinkMessage msg) {

    }


    /**
     * The abstract commands below are what each concrete product must supply, covering mode
     * changes, heartbeats, cache clearing, firmware queries and waypoint transfer.
     */
    public abstract void changeModel(int model);

    public abstract void setNaviMode(int mode);

    public abstract void requestDownLoadRoute();


    public abstract void sendClearCacheCommand();

    public abstract void sendHeartBeat();

    public abstract void sendRequestFirmwareInfo();

    /**
     * Waypoint transfer works one waypoint at a time. Upload sends a single position with its
     * command, while downloadWaypointBySeq and uploadWaypointRequest each take the index of one
     * waypoint.
     */
    public abstract void upLoadWayPount(float latitude, float longitude, int command);


    public abstract void downloadWaypointBySeq(int seq);

    public abstract void uploadWaypointRequest(int seq);

    public abstract void sendAckToBoatControl();


}
