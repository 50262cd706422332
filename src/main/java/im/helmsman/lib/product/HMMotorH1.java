/*
 * Runs an H1 boat over MAVLink. Incoming messages reach onReceiverData, which writes their fields
 * into the motor, boat-control and tele-control components and passes route, firmware, GPS-aid and
 * activation events to listeners. The nested component classes build outgoing messages and send
 * them through manager. Route transfer, firmware update and GPS aid transfer are exchanges: a
 * message sent from here is answered by requests or acks that come back through onReceiverData. A
 * Timer, started by the first received message, checks every five seconds whether data still
 * arrives and sets the connection state.
 */
package im.helmsman.lib.product;

import android.util.Log;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.common.msg_attitude;
import com.MAVLink.common.msg_auth_key;
import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_heartbeat;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_clear_all;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_item_int;
import com.MAVLink.common.msg_mission_request_int;
import com.MAVLink.common.msg_mission_request_list;
import com.MAVLink.common.msg_param_request_list;
import com.MAVLink.common.msg_param_request_read;
import com.MAVLink.common.msg_param_set;
import com.MAVLink.common.msg_param_value;
import com.MAVLink.common.msg_raw_imu;
import com.MAVLink.common.msg_sys_status;
import com.MAVLink.helmsman.msg_command_short;
import com.MAVLink.helmsman.msg_device_activation;
import com.MAVLink.helmsman.msg_device_activation_request;
import com.MAVLink.helmsman.msg_firmware_data;
import com.MAVLink.helmsman.msg_firmware_data_request;
import com.MAVLink.helmsman.msg_firmware_info;
import com.MAVLink.helmsman.msg_firmware_info_request;
import com.MAVLink.helmsman.msg_firmware_update;
import com.MAVLink.helmsman.msg_firmware_update_ack;
import com.MAVLink.helmsman.msg_gps_aid_data;
import com.MAVLink.helmsman.msg_gps_aid_data_request;
import com.MAVLink.helmsman.msg_gps_aid_info;
import com.MAVLink.helmsman.msg_gps_module_info;
import com.MAVLink.helmsman.msg_gps_module_info_request;
import com.MAVLink.helmsman.msg_serial_number;
import com.MAVLink.helmsman.msg_serial_number_request;

import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.AComponentModel;
import im.helmsman.lib.component.BoatControlComponent;
import im.helmsman.lib.component.MotorDriverComponent;
import im.helmsman.lib.component.TeleControlComponent;
import im.helmsman.lib.net.NetUtils;
import im.helmsman.lib.property.ComapassProperty;
import im.helmsman.lib.property.GpsProperty;
import im.helmsman.lib.property.WifiProperty;
import im.helmsman.lib.util.PositionUtils;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * initComponent installs the H1 subclasses declared below, so the components used by
 * onReceiverData send H1-specific messages.
 */
public class HMMotorH1 extends ABaseProduct {

    /**
     * Runs on the Timer's background thread every 5000 ms. It reads recevieBoatControlDataTime,
     * which onReceiverData writes on the receiving thread.
     */
    class IsConnectedTimer extends TimerTask {
        @Override
        public void run() {
            long timeNow = System.currentTimeMillis();
            // The last message counts as fresh while it is under 5000 ms old. For example, a
            // message at 10000 ms checked at 14999 ms gives 4999, so CONNECTED. Checked at 15000
            // ms it gives 5000, so the link is dropped.
            if (timeNow - recevieBoatControlDataTime < 5000) {
                boatControlComponent.setConnectState(AComponentModel.CONNECTED);
            } else {
                // Stopping the task and its timer and clearing the field lets the next received
                // message start a fresh timer in onReceiverData. Otherwise the link could not be
                // reported as connected again.
                this.cancel();
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                // no data for 5 s
                boatControlComponent.setConnectState(AComponentModel.UNCONNECTED);
            }
        }
    }

    /**
     * Time in epoch milliseconds of the most recent message of any kind. It starts at 0, but the
     * first task run happens right after the message that set it.
     */
    private long recevieBoatControlDataTime = 0;
    /**
     * Null until the first message arrives and again after a timeout. onReceiverData uses null to
     * decide whether to start a new timer.
     */
    private Timer timer;

    public HMMotorH1(int _systemID, int _componentID) {
        super(_systemID, _componentID);
        // These listener fields are static, so every instance shares them and the last constructed
        // product's dataManager receives the events. aidDataListener is the only one held per
        // instance.
        BoatControlComponent.onUpLoadRouteListener = dataManager;
        BoatControlComponent.onDownLoadRouteListener = dataManager;
        aidDataListener = dataManager;
        BoatControlComponentH1.firmwareUpdateListener = dataManager;
    }

    @Override
    public void onReceiverData(MAVLinkMessage msg) {

        // The schedule uses delay 0, so the check runs at once and reports CONNECTED straight
        // away. After that it runs every 5000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new IsConnectedTimer(), 0, 5000);
        }

        Log.e("test", msg.toString());
        // This is updated before the switch for every message id, including ids the switch
        // ignores. Any traffic keeps the link marked as connected.
        recevieBoatControlDataTime = System.currentTimeMillis();
        NetUtils netUtils = null;
        switch (msg.msgid) {
            case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                msg_heartbeat heartbeat = (msg_heartbeat) msg;
                // The heartbeat carries more than liveness. Its type, custom_mode (cast to int as
                // the firmware version) and base_mode (as disconnect protection) are all stored.
                setType(heartbeat.type);
                setFirwareVersion((int) heartbeat.custom_mode);
                setDisconnectProtection(heartbeat.base_mode);
                break;
            case msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS:
                msg_sys_status msg_sys_status = (msg_sys_status) msg;
                teleControlComponent.setBatteryElectricityLevel(msg_sys_status.voltage_battery);
                break;
            case msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE:
                Log.e("msg_pparamidaram_value", ((msg_param_value) msg).toString());
                break;
            case msg_raw_imu.MAVLINK_MSG_ID_RAW_IMU:
                msg_raw_imu raw_imu = (msg_raw_imu) msg;
                // The RAW_IMU fields are reused for boat state. ygyro becomes the GPS signal, zacc
                // the target point and zgyro the motor speed.
                boatControlComponent.gpsProperty.setSignal(raw_imu.ygyro);
                boatControlComponent.setTargetPoint(raw_imu.zacc);
                motorComponent.setSpeed(raw_imu.zgyro);
                // The motor counts as on only when xgyro is exactly 11. Any other value, 0
                // included, turns it off.
                boolean motorStatue = raw_imu.xgyro == 11;
                motorComponent.setOn(motorStatue);
                break;
            case msg_mission_item_int.MAVLINK_MSG_ID_MISSION_ITEM_INT:
                msg_mission_item_int mission_item_int = (msg_mission_item_int) msg;
                if (BoatControlComponent.onDownLoadRouteListener != null) {
                    // Waypoints arrive as integers scaled by 1e7. For example, x = 301234567
                    // becomes 30.123457f, rounded to float precision. They are passed on with
                    // their sequence number for the download listener to collect.
                    BoatControlComponent.onDownLoadRouteListener.downloadWaypoint(mission_item_int.seq,
                            mission_item_int.x / 1e7f, mission_item_int.y / 1e7f);
                }
                break;
            case msg_mission_request_int.MAVLINK_MSG_ID_MISSION_REQUEST_INT:
                msg_mission_request_int mission_request_int = (msg_mission_request_int) msg;
                Log.e("mission_request_int", "" + mission_request_int.seq);
                if (BoatControlComponent.onUpLoadRouteListener != null) {
                    // When the boat asks for waypoint seq, the upload listener learns how far the
                    // upload has got. The listener can answer with upLoadWayPount for that index.
                    BoatControlComponent.onUpLoadRouteListener.onUploadProgress(mission_request_int.seq);
                }
                break;
            case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                msg_mission_count msg_mission_count = (msg_mission_count) msg;
                if (BoatControlComponent.onDownLoadRouteListener != null) {
                    // This is the reply to requestDownLoadRoute. It gives the number of waypoints
                    // the listener can then fetch with downloadWaypointBySeq.
                    BoatControlComponent.onDownLoadRouteListener.downloadWaypointCount(msg_mission_count.count);
                }
                break;
            case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                if (BoatControlComponent.onUpLoadRouteListener != null) {
                    // Every MISSION_ACK is treated as the end of an upload. The ack's contents are
                    // not inspected.
                    BoatControlComponent.onUpLoadRouteListener.onUploadComplete();
                }
                break;
            case msg_attitude.MAVLINK_MSG_ID_ATTITUDE:
                msg_attitude msg_attitude = (msg_attitude) msg;
                // The ATTITUDE fields are also reused. yaw is the heading, pitch (truncated to
                // int) is the battery level and pitchspeed (truncated to int) is the boat mode.
                float degress = msg_attitude.yaw;
                Log.e("MAVLINK_MSG_ID_ATTITUDE", "" + msg_attitude.yaw);
                boatControlComponent.setBoatDegress(degress);
                //电量
                boatControlComponent.setElectricityLevel((int) msg_attitude.pitch);
                //模式
                boatControlComponent.setBoatModel((int) msg_attitude.pitchspeed);
                break;
            case 179: // device activation request
                msg_device_activation_request device_activation_request = (msg_device_activation_request) msg;
                // The byte array is decoded with the platform default charset and keeps its full
                // array length, with no trimming of trailing bytes.
                String serialNum = new String(device_activation_request.serial_number);
                Log.e("msg_device_activation", serialNum);
                netUtils = new NetUtils();
                // If the server accepts the serial, it is stored through setSerialNum, and
                // activationDevice sends the timestamp back to the boat as msg_device_activation.
                // On failure only a log entry is written and the boat gets no reply.
                netUtils.activitionRequest(serialNum, new NetUtils.ActivtionCallback() {
                    @Override
                    public void onSuccess(long timestamp, String serial) {
                        setSerialNum(serial);
                        boatControlComponent.activationDevice(timestamp);
                    }

                    @Override
                    public void onFailure(String info) {
                        Log.e("activitionRequest_error", info);
                    }
                });
                break;
            case 181: // device activated ack
                Log.d("device_activated_ack", "activition");
                netUtils = new NetUtils();
                // This reports the serial held by the product, which the 179 success callback
                // sets. It is the final step of the activation exchange.
                netUtils.deviceActivated(getSerialNum());
                break;
            case 152: // firmware info
                msg_firmware_info firmwareInfo = (msg_firmware_info) msg;
                Log.e("固件版本", "" + firmwareInfo.version);
                Log.e("编译号", "" + firmwareInfo.build);
                break;
            case 151: // firmware data request
                msg_firmware_data_request firmware_data_request = (msg_firmware_data_request) msg;
                // The boat pulls firmware in pieces: each request names an address and a length,
                // and the listener can answer with sendFrimwareData. length is truncated from long
                // to int.
                BoatControlComponentH1.firmwareUpdateListener.onRequestFirmwareData(firmware_data_request.address, (int) firmware_data_request.length);
                break;
            case 154: // firmware update ack
                msg_firmware_update_ack firmware_update_ack = (msg_firmware_update_ack) msg;
                Log.e("firmwareack", firmware_update_ack.result + "");
                // The result code is only logged. The listener is notified the same way whatever
                // the result value is.
                BoatControlComponentH1.firmwareUpdateListener.onFirmwareAck();
                break;
            case 164: // gps aid ack
                if (aidDataListener != null) {
                    aidDataListener.onAck();
                }
                break;
            case 178: // gps module info
                msg_gps_module_info gps_module_info = (msg_gps_module_info) msg;
                Log.e("gpsType", gps_module_info.type + "");
                // The callback is only set by getGpsModuleInfo. A module info message that arrives
                // before any such call is not passed on.
                if (BoatControlComponentH1.GpsPropertyH1.callback != null) {
                    BoatControlComponentH1.GpsPropertyH1.callback.gpsInfo(gps_module_info.type);
                }
                break;
            case 162: // gps aid data request
                msg_gps_aid_data_request aidDataRequest = (msg_gps_aid_data_request) msg;
                if (aidDataListener != null) {
                    // This is the GPS-aid counterpart of the firmware data request, answered with
                    // sendGPSAidData for the given address and length.
                    aidDataListener.onRequestAidData(aidDataRequest.address, aidDataRequest.length);
                }
                Log.e("firstreadaidDataRequest", aidDataRequest.toString());
                break;
            case 176: // serial number
                msg_serial_number serialNumber = (msg_serial_number) msg;
                Log.e("serial", serialNumber.getSerial_Number());
                break;
        }
        // This runs after every message, including ids with no case above, so observers are
        // notified even when no field changed.
        dataManager.dataChange(this);
    }

    @Override
    public void initComponent() {
        this.motorComponent = new MotorDriverComponentH1(0, 0);
        this.boatControlComponent = new BoatControlComponentH1(0, 0);
        // The tele-control component comes from a shared instance lookup rather than being created
        // per product like the other two.
        this.teleControlComponent = TeleControlComponent.getTeleControlComponentInstance(11);
    }

    /**
     * Each steering and speed command is a msg_command_short with a code in command. turnLeft
     * sends 0, turnRight 1, speedUp 2 and speedDown 3.
     */
    public static class MotorDriverComponentH1 extends MotorDriverComponent {

        public MotorDriverComponentH1(int system, int component) {
            super(system, component);
        }

        @Override
        public void speedUp() {
            msg_command_short command_short = new msg_command_short();
            command_short.compid = 0;
            command_short.command = 2;
            manager.sendData(command_short);
        }

        @Override
        public void speedDown() {
            msg_command_short command_short = new msg_command_short();
            command_short.compid = 0;
            command_short.command = 3;
            manager.sendData(command_short);
        }

        @Override
        public void turnRight() {
            msg_command_short command_short = new msg_command_short();
            command_short.compid = 0;
            command_short.command = 1;
            manager.sendData(command_short);
        }

        @Override
        public void turnLeft() {
            msg_command_short command_short = new msg_command_short();
            command_short.compid = 0;
            command_short.command = 0;
            manager.sendData(command_short);
        }

        @Override
        public void motorOn() {

        }

        @Override
        public void motorOff() {

        }

        @Override
        public void maxSpeed() {

        }
    }

    public static class BoatControlComponentH1 extends BoatControlComponent {

        public interface FirmwareUpdateListener {
            void onFirmwareAck();
            void onRequestFirmwareData(long adress, int length);
        }

        /**
         * This is static and is set by the HMMotorH1 constructor. onReceiverData sends firmware
         * data requests and acks to it.
         */
        public static FirmwareUpdateListener firmwareUpdateListener;

        @Override
        public void activationDevice(long timestamp) {
            msg_device_activation d = new msg_device_activation();
            d.timestamp = timestamp;
            d.compid = 0;
            manager.sendData(d);
        }

        /**
         * This starts a firmware update by announcing build, version and total size. The boat then
         * asks for the data in pieces through firmware data requests.
         */
        public static void sendFrimwareUpdate(final int build, final int version, final int size) {
            msg_firmware_update d = new msg_firmware_update();
            d.build = build;
            d.version = version;
            d.size = size;
            manager.sendData(d);
        }

        public static void sendFrimwareData(long address, short[] data) {
            msg_firmware_data firmware_data = new msg_firmware_data();
            // The payload is always 127 entries. Shorter data is padded with zeros, while length
            // keeps the real count. For example, 40 shorts give a 127-entry array with length 40.
            firmware_data.data = Arrays.copyOf(data, 127);
            firmware_data.address = address;
            firmware_data.length = (short) data.length;
            manager.sendData(firmware_data);
        }

        public BoatControlComponentH1(int system, int component) {
            // It supplies the H1 GPS and Wi-Fi properties, so the GPS module info and aid calls
            // and the Wi-Fi password change below go out as H1 messages.
            super(system, component, new GpsPropertyH1(), new ComapassProperty(), new WifiPropertyH1());
        }

        @Override
        public void readSerial() {
            msg_serial_number_request msg_serial_number_request = new msg_serial_number_request();
            msg_serial_number_request.target_component = 0;
            manager.sendData(msg_serial_number_request);
        }

        public void setParam(final short param_type, final float param_value) {
            msg_param_set msg_param_set = new msg_param_set();
            msg_param_set.param_value = param_value;
            msg_param_set.param_type = param_type;
            manager.sendData(msg_param_set);
        }

        public void setParam(final short param_type, final float param_value, byte[] param_id) {
            msg_param_set msg_param_set = new msg_param_set();
            msg_param_set.param_value = param_value;
            msg_param_set.param_type = param_type;
            // The id is fitted to 16 bytes by zero-padding or by cutting off the end. For example,
            // a 5-byte name is followed by 11 zero bytes.
            msg_param_set.param_id = Arrays.copyOf(param_id, 16);
            manager.sendData(msg_param_set);
        }

        public void readParamByIndex(int paramIndex) {
            msg_param_request_read msg_param_request_read = new msg_param_request_read();
            // The index is narrowed to a short. Values above 32767 wrap, so 40000 is sent as
            // -25536.
            msg_param_request_read.param_index = (short) paramIndex;
            manager.sendData(msg_param_request_read);
        }

        public void getParams() {
            msg_param_request_list msg_param_request_list = new msg_param_request_list();
            msg_param_request_list.target_component = 0;
            manager.sendData(msg_param_request_list);
        }

        @Override
        public void changeModel(int model) {
            msg_command_long msg_command_long = new msg_command_long();
            // The mode number is sent in the command field of a COMMAND_LONG. No parameters are
            // filled in.
            msg_command_long.command = model;
            manager.sendData(msg_command_long);
        }

        @Override
        public void sendHeartBeat() {
            msg_heartbeat beat = new msg_heartbeat();
            manager.sendData(beat);
        }

        @Override
        public void sendClearCacheCommand() {
            msg_mission_clear_all ma = new msg_mission_clear_all();
            manager.sendData(ma);
        }

        @Override
        public void setNaviMode(int model) {

        }

        @Override
        public void sendAckToBoatControl() {
            msg_mission_ack ack = new msg_mission_ack();
            manager.sendData(ack);
        }

        @Override
        public void sendRequestFirmwareInfo() {
            msg_firmware_info_request request = new msg_firmware_info_request();
            request.target_component = 0;
            manager.sendData(request);
        }

        @Override
        public void uploadWaypointRequest(int waypointCount) {
            msg_mission_count count = new msg_mission_count();
            // This opens an upload. The boat then requests each waypoint by sequence, and the
            // final MISSION_ACK ends it, both handled in onReceiverData.
            count.count = waypointCount;
            manager.sendData(count);
        }

        @Override
        public void upLoadWayPount(float Latitude, float Longitude, int index) {
            msg_mission_item_int item_int = new msg_mission_item_int();
            item_int.seq = index;
            // The conversion to the integer wire format is done by PositionUtils.floatToInt. The
            // download path in onReceiverData reverses it by dividing by 1e7.
            item_int.x = PositionUtils.floatToInt(Latitude);
            item_int.y = PositionUtils.floatToInt(Longitude);
            manager.sendData(item_int);
        }

        @Override
        public void requestDownLoadRoute() {
            // Unlike the other senders, this packs the message into a MAVLinkPacket itself before
            // sending. The boat answers with MISSION_COUNT.
            MAVLinkPacket p = new msg_mission_request_list().pack();
            manager.sendData(p);
        }

        @Override
        public void downloadWaypointBySeq(int startPoint) {
            msg_mission_request_int request_int = new msg_mission_request_int();
            request_int.seq = startPoint;
            manager.sendData(request_int);
        }

        public static class GpsPropertyH1 extends GpsProperty {

            public interface GPSModuleInfoCallback {
                void gpsInfo(int gpsType);
            }

            /**
             * This is static, so only the callback from the latest getGpsModuleInfo call receives
             * module info, for every instance.
             */
            public static GPSModuleInfoCallback callback;

            public void getGpsModuleInfo(GPSModuleInfoCallback callback) {
                msg_gps_module_info_request gps_module_info_request = new msg_gps_module_info_request();
                gps_module_info_request.target_component = 0;
                // The callback is stored before the request is sent, so a reply handled by
                // onReceiverData finds it already set.
                GpsPropertyH1.callback = callback;
                manager.sendData(gps_module_info_request);
            }

            public void sendGPSInfoToComponent(long file_size) {
                msg_gps_aid_info aid = new msg_gps_aid_info();
                aid.target_component = 0;
                // This announces a GPS aid transfer of type 1 with the total byte size. The boat
                // then requests the data by address through message 162.
                aid.type = 1;
                aid.aid_data_size = file_size;
                manager.sendData(aid);
            }

            public void sendGPSAidData(short[] data, long adress) {
                msg_gps_aid_data aid = new msg_gps_aid_data();
                aid.length = (short) data.length;
                // As with firmware data, the payload is padded with zeros or cut to 127 entries,
                // while length carries data.length.
                aid.data = Arrays.copyOf(data, 127);
                aid.address = adress;
                Log.e("发出的星历数据：", Arrays.toString(aid.pack().encodePacket()));
                Log.e("发出的星历数据：" + adress + "  " + aid.length, Arrays.toString(aid.data));
                manager.sendData(aid);
            }
        }

        public static class WifiPropertyH1 extends WifiProperty {

            @Override
            public void changeWifiPassword(String password) {
                msg_auth_key k = new msg_auth_key();
                char c[] = password.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    // Each char is cast to a byte, so only its low 8 bits are sent. For example,
                    // U+20AC becomes 0xAC. Key bytes past the password length are left as the
                    // message initialised them.
                    k.key[i] = (byte) c[i];
                }
                manager.sendData(k);
            }
        }
    }

    /**
     * This is assigned to dataManager in the constructor and receives the boat's GPS aid data
     * requests and its ack.
     */
    private AidDataListener aidDataListener;

    /**
     * The H1 GPS aid exchange is carried out through this interface. onRequestAidData receives the
     * address and length the boat asks for next, and onAck is called on message 164.
     */
    public interface AidDataListener {
        void onRequestAidData(long adress, short length);

        void onAck();
    }
}
