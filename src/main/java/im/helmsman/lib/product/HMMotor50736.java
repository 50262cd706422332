/*
 * Adapts a MAVLink-speaking motor boat product to the SDK's component model. onReceiverData
 * decodes each incoming message by id and writes its values into the boat control, motor and tele
 * control components, or forwards route and wifi events to the static listeners wired to
 * dataManager. It then notifies dataManager. The nested components send commands the other way
 * through manager, mostly as msg_command_long carrying only a command number. A java.util.Timer
 * compares the time of the last counted message with the clock to set the boat control connect
 * state, and the timer field is shared between the receiving thread and the timer thread under
 * synchronized(this).
 */
package im.helmsman.lib.product;

import android.util.Log;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.common.msg_attitude;
import com.MAVLink.common.msg_auth_key;
import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_global_position_int;
import com.MAVLink.common.msg_heartbeat;
import com.MAVLink.common.msg_memory_vect;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.common.msg_mission_request;
import com.MAVLink.common.msg_mission_request_list;
import com.MAVLink.common.msg_raw_imu;
import com.MAVLink.common.msg_sys_status;

import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.AComponentModel;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.component.BoatControlComponent;
import im.helmsman.lib.component.MotorDriverComponent;
import im.helmsman.lib.component.TeleControlComponent;
import im.helmsman.lib.property.ComapassProperty;
import im.helmsman.lib.property.GpsProperty;
import im.helmsman.lib.property.WifiProperty;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HMMotor50736 extends ABaseProduct implements AComponentModel.OnConnectStateChangeListener {

    /**
     * Boat mode codes: changeModel sends the chosen value unchanged as the command number, so
     * BOAT_MODE_CRUISE goes out as command 14.
     */
    public static final int BOAT_MODE_UNKNOW = 5;
    public static final int BOAT_MODE_REMOTECONTROL = 6;
    public static final int BOAT_PEDAL_MODEL = 7;

    public static final int BOAT_MODE_ANCHOR = 12;
    public static final int BOAT_MODE_MANAUL = 13;
    public static final int BOAT_MODE_CRUISE = 14;
    public static final int BOAT_MODE_NAVIGATION = 15;
    public static final int BOAT_MODE_RECORD_WAYPOINT = 181;

    /**
     * Values accepted by setNaviMode; any other value sends nothing.
     */
    public static final int NAVI_MODE_STANDARD = 0;
    public static final int NAVI_MODE_ACCURATE = 1;


    public static final int BATTERY_STATE_NULL=0;
    public static final int BATTERY_STATE_LOW=1;
    public static final int BATTERY_STATE_OK=2;
    public static final int BATTERY_STATE_FULL=4;
    /**
     * Created lazily by onReceiverData and cleared by IsConnectedTimer when the link goes quiet;
     * volatile plus synchronized on this product keep both threads from creating or tearing it
     * down at the same time.
     */
    private volatile Timer timer;
    /**
     * Previous smoothed speed in km/h, the only state carried from one position message to the
     * next.
     */
    private float lastSpeed = 0;
    /**
     * Wall-clock milliseconds of the last message other than sys_status; written on the receiving
     * thread and read on the timer thread, hence volatile.
     */
    private volatile long recevieBoatControlDataTime = 0;

    // Marks the boat control as disconnected when no data arrived for 5 seconds
    class IsConnectedTimer extends TimerTask {

        @Override
        public void run() {
            long time = System.currentTimeMillis();
            // Fewer than 5000 ms since the last counted message keeps state 0; otherwise the task
            // stops itself and its timer and clears the field, so the next message starts a fresh timer.
            if (time - HMMotor50736.this.recevieBoatControlDataTime < 5000) {
                HMMotor50736.this.boatControlComponent.setConnectState(AComponentModel.CONNECTED);
            } else {
                cancel();
                synchronized (HMMotor50736.this) {
                    if (HMMotor50736.this.timer != null) {
                        HMMotor50736.this.timer.cancel();
                    }
                    HMMotor50736.this.timer = null;
                }
                HMMotor50736.this.boatControlComponent.setConnectState(AComponentModel.UNCONNECTED);
            }
        }
    }



    /**
     * initComponent must run first because the lines after it use boatControlComponent. The
     * listener fields are static, so whichever product is constructed last receives all route and
     * wifi callbacks.
     */
    public HMMotor50736(int productID, int firwareVersion) {
        super(productID, firwareVersion);
        initComponent();
        TeleControlComponent.WifiLinker.onTeleControlScanwifiListener = dataManager;
        BoatControlComponent.onUpLoadRouteListener=dataManager;
        BoatControlComponent.onDownLoadRouteListener=dataManager;
        // Connect state changes of the boat control come back through onStateChange below.
        boatControlComponent.setOnConnectStateChange(this);
        Log.e("conscruct","123");
    }


    /**
     * Every message, including ids not handled in the switch, still starts the watchdog timer if
     * needed and triggers dataChange; only sys_status leaves the receive timestamp alone.
     */
    @Override
    public void onReceiverData(MAVLinkMessage msg) {
        msg_auth_key auth;
        switch (msg.msgid) {
            //心跳包
            case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                msg_heartbeat h = (msg_heartbeat) msg;
                // The heartbeat carries the product type, custom_mode reused as the firmware
                // version, and base_mode passed on as the disconnect protection setting.
                setType(h.type);
                setFirwareVersion((int) h.custom_mode);
                setDisconnectProtection(h.base_mode);
                break;
            case msg_attitude.MAVLINK_MSG_ID_ATTITUDE:
                msg_attitude att = (msg_attitude) msg;
                // Attitude fields are reused: yaw becomes the boat heading, pitch truncated to int
                // the electricity level, and pitchspeed truncated to int the boat mode.
                float angle = att.yaw;
                Log.e("MAVLINK_MSG_ID_ATTITUDE",""+att.yaw);
                boatControlComponent.setBoatDegress(angle);
                boatControlComponent.setElectricityLevel( (int) att.pitch);
                boatControlComponent.setBoatModel( (int) att.pitchspeed);
                break;
            case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM:
                msg_mission_item item = (msg_mission_item) msg;
                if (BoatControlComponent.onDownLoadRouteListener != null) {
                    BoatControlComponent.onDownLoadRouteListener.downloadWaypoint(item.seq, item.x, item.y);
                }
                break;
            case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                msg_mission_count count = (msg_mission_count) msg;
                // Component id 99 separates wifi scan traffic from route download; a count from
                // any other component is the number of waypoints to download.
                if (count.compid == 99) {
                    Log.e("download_ssid_count", "" + count.count);
                    TeleControlComponent.WifiLinker.onTeleControlScanwifiListener.ssidCount(count.count);
                } else {
                    if (BoatControlComponent.onDownLoadRouteListener != null) {
                        BoatControlComponent.onDownLoadRouteListener.downloadWaypointCount(count.count);
                    }
                }
                break;
            case msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST:
                msg_mission_request request = (msg_mission_request) msg;
                if (BoatControlComponent.onUpLoadRouteListener != null) {
                    BoatControlComponent.onUpLoadRouteListener.onUploadProgress(request.seq);
                }
                break;
            case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                msg_mission_ack ack = (msg_mission_ack) msg;
                // An ack from component 99 counts as wifi connect success, while any other ack
                // ends a route upload, even when no wifi listener is registered.
                if (ack.compid == 99 && TeleControlComponent.WifiLinker.onTeleControlScanwifiListener != null) {
                    TeleControlComponent.WifiLinker.onTeleControlScanwifiListener.connectWifiSuccess();
                    Log.e("connect_success", "" + ack);
                } else {
                    if (BoatControlComponent.onUpLoadRouteListener != null) {
                        BoatControlComponent.onUpLoadRouteListener.onUploadComplete();
                    }
                }
                break;
            case msg_memory_vect.MAVLINK_MSG_ID_MEMORY_VECT:
                msg_memory_vect vect = (msg_memory_vect) msg;
                StringBuilder wifiBuilder = new StringBuilder();
                // The type field holds the number of valid name bytes, clipped to the array
                // length; with type 5 only value[0] to value[4] are read as chars, and ver is
                // passed along with the name.
                int wifiLength = Math.min(vect.type, vect.value.length);
                for (int i = 0; i < wifiLength; i++) {
                    wifiBuilder.append((char) vect.value[i]);
                }
                if (TeleControlComponent.WifiLinker.onTeleControlScanwifiListener != null) {
                    TeleControlComponent.WifiLinker.onTeleControlScanwifiListener.scanResult(wifiBuilder.toString(), vect.ver);
                }
                break;
            case msg_auth_key.MAVLINK_MSG_ID_AUTH_KEY:
                auth = (msg_auth_key) msg;
                String ssid = "";
                // Reads at most nine bytes and stops at the first zero, so a name "boat" ends when
                // key[4] is 0.
                for (int i = 0; i < 9; i++) {
                    if (auth.key[i] == 0) {
                        break;
                    }
                    ssid += (char) auth.key[i];
                }
                boatControlComponent.wifiProperty.setSsid(ssid);
                break;
            case msg_raw_imu.MAVLINK_MSG_ID_RAW_IMU:
                msg_raw_imu raw_imu = (msg_raw_imu) msg;
                // Raw IMU fields are reused: ygyro is the GPS signal, zacc the target point, zgyro
                // the motor speed, and xgyro equal to 11 means the motor is on, any other value
                // off.
                boatControlComponent.gpsProperty.setSignal((int) (raw_imu.ygyro));
                boatControlComponent.setTargetPoint((int) (raw_imu.zacc));
                motorComponent.setSpeed(raw_imu.zgyro);
                motorComponent.setOn(raw_imu.xgyro==11?true:false
                );

                break;
            case msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS:
                msg_sys_status status = (msg_sys_status) msg;
                // Battery voltage updates the shared tele control component, not the boat.
                teleControlComponent.setBatteryElectricityLevel(status.voltage_battery);
                break;
            case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                msg_global_position_int globalPosition_int = (msg_global_position_int) msg;
                // Coordinates arrive as scaled integers and are converted by longToFloat, so
                // 315123456 becomes 31.5123456.
                boatControlComponent.gpsProperty.setLatitude(longToFloat(globalPosition_int.lat));
                boatControlComponent.gpsProperty.setLongitude(longToFloat(globalPosition_int.lon));
                // MAVLink reports vx and vy in cm/s; multiplying by 3.6 and dividing by 100 gives
                // km/h, so vx 300 and vy 400 give 10.8 and 14.4, a magnitude of 18.
                float speedx = (globalPosition_int.vx * 3.6f) / 100;
                float speedy = (globalPosition_int.vy * 3.6f) / 100;
                float newSpeed = (float) Math.sqrt(speedx * speedx + speedy * speedy);
                // Smooths with 45 percent of the old value and 55 percent of the new: from
                // lastSpeed 0, 18 km/h shows as 9.9. Results under 0.5 km/h show as 0 and are
                // stored, so the next sample starts from 0.
                newSpeed = (float) (lastSpeed * 0.45 + newSpeed * 0.55);
                if (newSpeed < 0.5) {
                    newSpeed = 0;
                }
                lastSpeed = newSpeed;
                boatControlComponent.setBoatSpeed(newSpeed);
                break;
            default:
                break;
        }
        // Starts the watchdog with no delay and a 5000 ms period; the lock matches the one
        // IsConnectedTimer takes when it cancels and clears the timer.
        synchronized (this) {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new IsConnectedTimer(), 0, 5000);
            }
        }
        // sys_status only feeds the tele control battery, so it does not count as boat control
        // traffic and does not keep the boat control marked connected.
        if (msg.msgid != msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS) {
            recevieBoatControlDataTime = System.currentTimeMillis();
        }
        dataManager.dataChange(this);
    }

    /**
     * Motor and boat control are built per product with id and version 0, while the tele control
     * is the SDK-wide instance shared with other code.
     */
    @Override
    public void initComponent() {
        motorComponent = new MotorDriverComponent50736(0, 0);
        boatControlComponent = new BoatControlComponent50736(0, 0);
        teleControlComponent = HelmsmanSDK.getTeleControlComponent();
    }

    /**
     * Connect state changes have no state of their own here; they are only reported as a data
     * change.
     */
    @Override
    public void onStateChange(int newState) {
        dataManager.dataChange(this);
    }




    /**
     * Each action sends a msg_command_long with only the command number set: speedUp 8, speedDown
     * 9, motorOn 10, motorOff 11, maxSpeed 3, turnRight 6, turnLeft 7. No reply is awaited here.
     */
    public static class MotorDriverComponent50736 extends MotorDriverComponent {
        public MotorDriverComponent50736(int entityId, int firwareVersion) {
            super(entityId, firwareVersion);
        }
        /**
         * Default 90; sent as param1 only by the turn commands, and only when the product reports
         * firmware version 102.
         */
        public float pwm=90;
        public void setPwm(float pwm){
            this.pwm=pwm;
        }

        @Override
        public void speedUp() {
            msg_command_long command = new msg_command_long();
            command.command = 8;
            manager.sendData(command);
        }

        @Override
        public void speedDown() {
            msg_command_long command = new msg_command_long();
            command.command = 9;
            manager.sendData(command);
        }

        @Override
        public void motorOn() {
            msg_command_long command = new msg_command_long();
            command.command = 10;
            manager.sendData(command);
        }

        @Override
        public void motorOff() {
            msg_command_long command = new msg_command_long();
            command.command = 11;
            manager.sendData(command);
        }


        @Override
        public void maxSpeed() {
            msg_command_long command = new msg_command_long();
            command.command =3;
            manager.sendData(command);
        }

        @Override
        public void turnRight() {
            msg_command_long command = new msg_command_long();
            // turnRight also copies the product firmware version into compid, which turnLeft does
            // not.
            if (HelmsmanSDK.getProduct().getFirwareVersion()==102) {
                command.param1 = pwm;
            }
            command.compid = HelmsmanSDK.getProduct().getFirwareVersion();
            command.command = 6;
            Log.e("turnRight",command.toString());
            manager.sendData(command);
        }

        @Override
        public void turnLeft() {
            msg_command_long command = new msg_command_long();
            if (HelmsmanSDK.getProduct().getFirwareVersion()==102) {
                command.param1 = pwm;
            }
             command.command = 7;
            Log.e("turnLeft",command.toString());
            manager.sendData(command);
        }


    }

    /**
     * Built with new GPS and compass properties and the wifi property below. Uploading a route
     * starts with uploadWaypointRequest; the boat's mission_request replies reach onUploadProgress
     * and its ack reaches onUploadComplete. Downloading starts with requestDownLoadRoute, and
     * items are fetched one by one with downloadWaypointBySeq.
     */
    public static class BoatControlComponent50736 extends BoatControlComponent {

        public BoatControlComponent50736(int entityId, int firwareVersion) {
            super(entityId, firwareVersion, new GpsProperty(), new ComapassProperty(), new WifiProperty50736());
        }

        @Override
        public void changeModel(int model) {
            msg_command_long command = new msg_command_long();
            command.command = model;
            manager.sendData(command);
        }

        @Override
        public void sendHeartBeat(){
            msg_heartbeat heartbeat = new msg_heartbeat();
            // Fixed version and type values identify this side of the link in every heartbeat
            // sent.
            heartbeat.mavlink_version = 3;
            heartbeat.type =106;
            manager.sendData(heartbeat);
            Log.d("sendHeartBeat", "sendHeartBeat");
        }

        @Override
        public void sendClearCacheCommand() {
            msg_mission_clear_all clear_all = new msg_mission_clear_all();
            manager.sendData(clear_all);
        }

        @Override
        public void sendAckToBoatControl() {

        }

        @Override
        public void uploadWaypointRequest(int waypointCount) {
            msg_mission_count count = new msg_mission_count();
            count.count = waypointCount;
            manager.sendData(count);
        }

        @Override
        public void upLoadWayPount(float lon, float lat, int waypointSeq) {
            msg_mission_item item = new msg_mission_item();
            // Longitude goes in x and latitude in y; on download, onReceiverData passes x then y
            // to downloadWaypoint in the same order.
            item.x = lon;
            item.y = lat;
            item.target_system=106;
            item.seq = waypointSeq;
            manager.sendData(item);
        }

        @Override
        public void requestDownLoadRoute() {
            msg_mission_request_list list = new msg_mission_request_list();
            // The message is packed here so the packet header can carry sysid 106 and compid 200,
            // and the packet rather than the message object is sent.
            MAVLinkPacket pack=list.pack();
            pack.compid=200;
            pack.sysid=106;
            manager.sendData(pack);
        }

        @Override
        public void downloadWaypointBySeq(int seq) {
            msg_mission_request request = new msg_mission_request();
            request.seq = seq;
            manager.sendData(request);
        }

        /**
         * Sends plain ASCII text through the byte array overload, not a MAVLink message. The two
         * presets differ only in the third field (12 against 20) and the twelfth (20 against 10),
         * and both keep the trailing comma.
         */
        @Override
        public void setNaviMode(int model) {
            if (model == NAVI_MODE_STANDARD) {
                String naviStandard = "STO,1,12,30,4.00,0.007,0.80,12,15," +
                        "1.50,2.00,20,";
                byte[] data = naviStandard.getBytes();
                manager.sendData(data);
            } else if (model == NAVI_MODE_ACCURATE) {
                String naviAccurate = "STO,1,20,30,4.00,0.007,0.80,12,15," +
                        "1.50,2.00,10,";
                byte[] data = naviAccurate.getBytes();
                manager.sendData(data);
            }
        }


        @Override
        public void sendRequestFirmwareInfo() {

        }

        /**
         * Writes each password char truncated to its low byte into the auth key; onReceiverData
         * reads an SSID back from the same message type.
         */
        public static class WifiProperty50736 extends WifiProperty {
            @Override
            public void changeWifiPassword(String password) {
                msg_auth_key key = new msg_auth_key();
                char[] chars = password.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    key.key[i] = (byte) chars[i];
                }
                manager.sendData(key);
            }
        }

    }
    /**
     * Inserts a decimal point before the last seven digits, e.g. 315123456 becomes 31.5123456. The
     * digit string is zero-padded so that the insert position is always valid.
     */
    public float longToFloat(long raw_lat) {
        // Zero is returned directly.
        if (raw_lat == 0) {
            return 0f;
        }
        // For small values the padding keeps a digit before the point: 5 becomes 00000005 and then
        // 0.0000005. A sign is kept in front, so -315123456 becomes -31.5123456.
        String src = String.format(Locale.US, "%08d", raw_lat);
        StringBuffer newStr = new StringBuffer(src);
        newStr.insert(newStr.length() - 7, ".");
        return Float.valueOf(new String(newStr));
    }

}
