/*
 * Models the remote control as a single shared component and relays the remote's Wi-Fi setup over
 * MAVLink. getTeleControlComponentInstance creates or replaces that one instance by component id,
 * and only id 99 gets a WifiLinker. WifiLinker sends scan, per-index SSID and connect requests
 * through the SDK's data IO manager, reusing mission and memory-vector messages. Replies arrive in
 * decode, which turns a mission count into the SSID count, a mission ack into connect-success
 * callbacks and a memory vector into one SSID with its signal value.
 */
package im.helmsman.lib.component;

import android.util.Log;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.common.msg_memory_vect;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_request;
import com.MAVLink.common.msg_mission_request_list;

import im.helmsman.lib.AComponentModel;
import im.helmsman.lib.DataManager;
import im.helmsman.lib.HelmsmanSDK;

import java.util.List;

public class TeleControlComponent extends AComponentModel {

    /**
     * The single current instance. The private constructor writes it, so each newly built
     * component replaces the previous one.
     */
    private static TeleControlComponent teleControlComponent;
    /**
     * One-shot creation listener: the next constructor call fires it and then clears it.
     */
    private static OnTeleControlComponentCreateListener onteleControlComponentCreateListener;


    public WifiLinker wifiLinker;
    private int batteryElectricityLevel;


    /**
     * Keeps the remote's Wi-Fi scan state and builds the requests sent to it; each request packet
     * is tagged with component id 99.
     */
    public static class WifiLinker {
        private OnConnectWifiCompleteListener onConnectWifiCompleteListener;
        private boolean isSupportLinkWifi = false;
        private boolean isConnectWifi = false;
        private List<String> ssid;
        private int ssidCount = 0;


        /**
         * Static, so the scan results and acks handled in decode reach this one listener whichever
         * WifiLinker exists.
         */
        public static OnTeleControlScanWifiListener onTeleControlScanwifiListener;


        /**
         * Returns the same flag that setSupportLinkWifi and the boolean constructor set.
         */
        public boolean isSupportScanWifi() {
            return isSupportLinkWifi;
        }

        public void setSupportLinkWifi(boolean supportLinkWifi) {
            isSupportLinkWifi = supportLinkWifi;
        }

        public void setOnConnectWifiCompleteListener(OnConnectWifiCompleteListener onConnectWifiCompleteListener) {
            this.onConnectWifiCompleteListener = onConnectWifiCompleteListener;
        }

        public boolean isConnectWifi() {
            return isConnectWifi;
        }

        public void setConnectWifi(boolean connectWifi) {
            isConnectWifi = connectWifi;
        }

        public List<String> getSsid() {
            return ssid;
        }

        public void setSsid(List<String> ssid) {
            this.ssid = ssid;
        }

        public WifiLinker() {

        }

        public WifiLinker(boolean bool) {
            isSupportLinkWifi = bool;
        }


        public interface OnTeleControlScanWifiListener {
            void scanResult(String ssid, int rssi);

            void ssidCount(int count);

            void connectWifiSuccess();
        }

        public interface OnConnectWifiCompleteListener {
            void onconnectSuccess();
        }


        /**
         * Gives empty bodies for fourteen boat-side observer callbacks so a subclass overrides
         * only those it needs.
         */
        public static abstract class TeleControlComponentDataChangeAdapter implements DataManager.DataChangeObserver {


            @Override
            public void onBoatControlConnectStateChange(int onlineState) {

            }


            @Override
            public void boatControlModel(int boatControlModel) {

            }

            @Override
            public void motorState(boolean motorState, int motor) {

            }

            @Override
            public void boatPosition(float latitude, float longitude) {

            }

            @Override
            public void boatSpeed(float speed) {

            }

            @Override
            public void boatDegress(float degress) {

            }

            @Override
            public void routeDownloadWaypointCount(int counts) {

            }

            @Override
            public void routeDownloadWaypoint(float latitude, float longitude, int command) {

            }

            @Override
            public void routeUploadComplete() {

            }

            @Override
            public void routeUploadRequestWaypoint(int requestWaypoint) {

            }

            @Override
            public void batteryElectricityLevel(int batteryElectricityLevel) {

            }

            @Override
            public void targeterPoint(int targeterPoint) {

            }

            @Override
            public void gpsSignal(int activeSatellitesNumber) {

            }

            @Override
            public void deviceInfo(int productType, int version, int version2, String number) {

            }
        }


        public int getSsidCount() {
            return ssidCount;
        }

        public void setSsidCount(int ssidCount) {
            this.ssidCount = ssidCount;
        }


        /**
         * Starts a scan by sending a mission request list. A mission count coming back is
         * forwarded by decode to the scan listener as ssidCount.
         */
        public void scanWifiSsid() {
            msg_mission_request_list request_list = new msg_mission_request_list();
            MAVLinkPacket packet = request_list.pack();
            packet.compid = 99;
            HelmsmanSDK.getDataIOManager().sendData(packet);
        }


        /**
         * Asks for the SSID at one index. decode turns a memory-vector reply into the name and
         * passes the reply's ver field to scanResult as the signal value.
         */
        public void requestSsid(int index) {
            msg_mission_request request = new msg_mission_request();
            request.seq = index;
            MAVLinkPacket packet = request.pack();
            packet.compid = 99;
            HelmsmanSDK.getDataIOManager().sendData(packet);
        }

        /**
         * Sends the credentials as one comma-joined string; for example, ssid "boat" and pwd
         * "12345678" become "boat,12345678," of 14 characters. A string longer than 32 characters
         * throws before anything is sent.
         */
        public void ConnectWifi(String ssid, String pwd) {
            String content = ssid + "," + pwd + ",";
            if (content.length() > 32) {
                throw new RuntimeException("密码+ssid的长度超过31，pwd" + pwd + "ssid," + ssid);
            }
            msg_memory_vect memory_vect = new msg_memory_vect();
            char[] chars = content.toCharArray();
            int source[] = new int[32];
            for (int i = 0; i < chars.length; i++) {
                source[i] = chars[i];
            }
            // Each char is narrowed to its low eight bits, so only characters up to 255 keep their
            // value. The byte array is exactly as long as the string.
            byte bytes[] = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            memory_vect.value = bytes;
            MAVLinkPacket packet = memory_vect.pack();
            packet.compid = 99;
            HelmsmanSDK.getDataIOManager().sendData(packet);

        }

    }


    /**
     * Battery level of the remote, stored exactly as set.
     */
    public int getBatteryElectricityLevel() {
        return batteryElectricityLevel;
    }

    public void setBatteryElectricityLevel(int batteryElectricityLevel) {
        this.batteryElectricityLevel = batteryElectricityLevel;
    }


    public interface OnTeleControlComponentCreateListener {
        void onTeleControlComponentCreate(TeleControlComponent component);
    }


    public static TeleControlComponent getTeleControlComponentInstance() {
        return teleControlComponent;
    }

    /**
     * Returns the existing instance when its compId equals tele; otherwise it builds a new one,
     * which also replaces the static instance. For example, asking for 99 after 1 discards the
     * first component and returns a fresh one with a WifiLinker.
     */
    public static TeleControlComponent getTeleControlComponentInstance(int tele) {

        if (teleControlComponent == null) {
            teleControlComponent = new TeleControlComponent(tele);
        } else if (teleControlComponent.compId != tele) {
            teleControlComponent = new TeleControlComponent(tele);
        }

        return teleControlComponent;
    }


    /**
     * Product type and version are passed as zero. The instance is published before the creation
     * listener runs, so the listener can also reach it through the no-argument getter. Clearing
     * the listener afterwards means later components do not trigger it.
     */
    private TeleControlComponent(int tele) {
        super(0, 0);
        this.compId = tele;
        if (tele == 99) {
            wifiLinker = new WifiLinker(true);
        }
        teleControlComponent = this;
        if (onteleControlComponentCreateListener != null) {
            onteleControlComponentCreateListener.onTeleControlComponentCreate(this);
            onteleControlComponentCreateListener = null;
        }
    }

    @Override
    public void decode(MAVLinkMessage msg) {

        // Dispatches on message id; message types other than these three are ignored.
        if (msg.msgid == msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT) {
            msg_mission_count count = (msg_mission_count) msg;
            if (WifiLinker.onTeleControlScanwifiListener != null) {
                WifiLinker.onTeleControlScanwifiListener.ssidCount(count.count);
            }


        } else if (msg.msgid == msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK) {
            // An ack is treated as a completed Wi-Fi connection. It notifies the static scan
            // listener and this instance's connect listener, each only when it is set.
            msg_mission_ack ack = (msg_mission_ack) msg;
            Log.e("connect_success", "" + ack);
            if (WifiLinker.onTeleControlScanwifiListener != null) {
                WifiLinker.onTeleControlScanwifiListener.connectWifiSuccess();
            }


            if (wifiLinker != null && wifiLinker.onConnectWifiCompleteListener != null) {
                wifiLinker.onConnectWifiCompleteListener.onconnectSuccess();
            }


        } else if (msg.msgid == msg_memory_vect.MAVLINK_MSG_ID_MEMORY_VECT) {
            msg_memory_vect memory_vect = (msg_memory_vect) msg;
            StringBuilder s = new StringBuilder();
            // The type field gives the name's length, capped at the array size. For example, type
            // 6 with 32 value bytes reads six characters, each byte cast to a char.
            int length = Math.min(memory_vect.type, memory_vect.value.length);
            for (int i = 0; i < length; i++) {
                s.append((char) memory_vect.value[i]);
            }
            if (teleControlComponent.wifiLinker.onTeleControlScanwifiListener != null) {
                teleControlComponent.wifiLinker.onTeleControlScanwifiListener.scanResult(s.toString(), memory_vect.ver);
            }
        }
    }


    public static void setOnTeleControlComponentCreateListener(OnTeleControlComponentCreateListener listener) {
        onteleControlComponentCreateListener = listener;
    }


}
