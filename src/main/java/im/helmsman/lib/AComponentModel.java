/*
 * Base type for a component whose state is updated from MAVLink messages that subclasses parse in
 * decode. It tracks the component's connection state, firmware version, serial number and
 * component id. The connection listener is static, so all components share one. Each state change
 * passes only the new value, not which component changed.
 */
package im.helmsman.lib;

import com.MAVLink.Messages.MAVLinkMessage;

/**
 * Function: 一个通用的组件模型<p>
 */
public abstract class AComponentModel {

    public final static int UNCONNECTED = 1;
    public final static int CONNECTED = 0;
    public final static int UNKNOW = 2;

    public static final int ALL_COMPONENT = 0;
    public static final int BOATCONTROL_COMPONENT = 0;
    public static final int FOOTPLATE_COMPONENT = 0;
    public static final int PHONE_COMPONENT = 0;
    public static final int TELECONTROL_COMPONENT = 0;


    /**
     * Starts as UNCONNECTED, so the first CONNECTED call notifies the listener but an initial
     * UNCONNECTED call does not.
     */
    private int ConnectState=UNCONNECTED;
    private int firwareVersion;
    private int serialNum;
    protected int compId;
    private static OnConnectStateChangeListener  connectStateChangeListener;

    public AComponentModel(int serialNum, int firwareVersion) {
        this.serialNum = serialNum;
        this.firwareVersion = firwareVersion;
    }

    public abstract void decode(MAVLinkMessage mavLinkMessage);

    // 监听器为静态，所有组件共用同一个
    public void setOnConnectStateChange(OnConnectStateChangeListener stateChangeListener){
        connectStateChangeListener = stateChangeListener;
    }

    public int getConnectState() {
        return ConnectState;
    }

    public void setConnectState(int connectState) {
        // The same rule as ABaseProduct: only a real change notifies, and the shared listener
        // cannot tell which component reported it.
        if (connectState != ConnectState) {
            ConnectState = connectState;
            if (connectStateChangeListener != null)
                connectStateChangeListener.onStateChange(connectState);
        }
    }

    public int getFirwareVersion() {
        return firwareVersion;
    }

    /**
     * Protected, so only subclasses change firmware and serial, while compId has a public setter.
     */
    protected void setFirwareVersion(int firwareVersion) {
        this.firwareVersion = firwareVersion;
    }

    public int getSerialNum() {
        return serialNum;
    }

    protected void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public int getCompId() {
        return compId;
    }

    public void setCompId(int compId) {
        this.compId = compId;
    }

    public interface OnConnectStateChangeListener {
        public void onStateChange(int state);
    }
}
