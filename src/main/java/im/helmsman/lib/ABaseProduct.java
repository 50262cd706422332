/*
 * Base type for one connected product. It holds the product's type, firmware version, serial
 * number, connection state, listeners and component objects. Each constructor stores the new
 * object in a static slot that getInstance returns, and also refreshes the static DataIOManager
 * and DataManager that all products share. Subclasses handle incoming MAVLink messages in
 * onReceiverData and build their components in initComponent. setConnectState calls the listener
 * only when the state really changes.
 */
package im.helmsman.lib;

import com.MAVLink.Messages.MAVLinkMessage;

import im.helmsman.lib.component.BoatControlComponent;
import im.helmsman.lib.component.MotorDriverComponent;
import im.helmsman.lib.component.TeleControlComponent;

/**
 * Function: 项目抽象类<p>
 */
public abstract class ABaseProduct {

    /**
     * These values differ from AComponentModel's, where UNCONNECTED is 1 and UNKNOW is 2, so a
     * state read from one class cannot be compared with the other's constants.
     */
    public static final int CONNECTED = 0;
    public static final int UNKNOW = 1;
    public static final int UNCONNECT = 2;

    /**
     * Static, so every product shares them; each constructor fetches them again.
     */
    protected static DataIOManager manager;
    protected static DataManager dataManager;
    protected OnConnectStateChangeListener  listener;
    protected OnUploadWayPointRequestListener onUploadWayPointRequestListener;
    private int disconnectProtection = 1;
    private int type;
    /**
     * Starts at UNKNOW, so the first setConnectState(CONNECTED) on a new product notifies the
     * listener.
     */
    private int ConnectState = UNKNOW;
    protected int firwareVersion;
    private String serialNum;
    public BoatControlComponent boatControlComponent;
    public MotorDriverComponent motorComponent;
    public TeleControlComponent teleControlComponent;

    /**
     * Replaced by every constructor call, so getInstance returns the most recently constructed
     * product.
     */
    private static ABaseProduct product;

    public ABaseProduct(int type, int firwareVersion) {
        this.type = type;
        this.firwareVersion = firwareVersion;
        product= this;
        manager = HelmsmanSDK.getDataIOManager();
        dataManager = DataManager.getInstance();
    }

    public abstract void onReceiverData(MAVLinkMessage mavLinkMessage);

    public abstract void initComponent();

    /**
     * Returns null until some product has been constructed.
     */
    public static ABaseProduct getInstance() {
        return product;
    }

    public int getDisconnectProtection() {
        return disconnectProtection;
    }

    public void setDisconnectProtection(int disconnectProtection) {
        this.disconnectProtection = disconnectProtection;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConnectState() {
        return ConnectState;
    }

    public void setConnectState(int connectState) {
        // A call with the current state is ignored; for example, two CONNECTED calls in a row
        // notify the listener once.
        if (connectState!=ConnectState){
            ConnectState = connectState;
            if (listener!=null)
                listener.onStateChange(connectState);
        }
    }

    public int getFirwareVersion() {
        return firwareVersion;
    }

    public void setFirwareVersion(int firwareVersion) {
        this.firwareVersion = firwareVersion;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    //连接状态改变监听器
    public interface OnConnectStateChangeListener {
        /**
         *  连接状态修改
         * @param state 状态值
         */
        void onStateChange(int state);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns notification off.
     */
    public void setOnConnectStateChangeListener(OnConnectStateChangeListener onConnectStateChangeListener) {
        this.listener = onConnectStateChangeListener;
    }

    //下载航点事件监听器
    public interface OnDownLoadWaypointListener{
        /**
         * Declared here but not stored or called by this class.
         */
        public void downloadWaypointCount(int count);
        public void ondownloadProgress(float current, float total, int id);
    }

    /**
     * Stored for subclasses, which alone can reach the protected field to report waypoint upload
     * requests.
     */
    public void setOnUploadWayPointRequestListener(OnUploadWayPointRequestListener onUploadWayPointRequestListener) {
        this.onUploadWayPointRequestListener = onUploadWayPointRequestListener;
    }

    //上传航点事件监听器
    public interface OnUploadWayPointRequestListener{
        public void onUploadRequest(int id);
        public void onUploadRouteComplete();
    }
}
