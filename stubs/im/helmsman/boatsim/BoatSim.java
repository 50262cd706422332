// Stands in for the trolling motor device (boat control, motor driver and Wi-Fi remote) at the far end of the BLE link.
package im.helmsman.boatsim;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Parser;
import com.MAVLink.common.*;
import com.MAVLink.helmsman.*;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A simulated trolling motor. receive() takes the bytes the app writes and returns the boat's
 * answers; tick() moves the boat by one second and returns its telemetry. Every answer is a
 * MAVLink frame packed from the current state. The type (11 or 110) picks the product the app
 * builds from the heartbeat, and with it the mission messages (ITEM_INT or ITEM).
 */
public class BoatSim {

    public static final int MAX_SPEED = 10;
    private static final int BOAT = 1, REMOTE = 99;
    private static final float TURN_STEP = 2f;

    private final Parser parser = new Parser();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final int type;
    private int firmware;
    private int seq;

    private boolean motorOn;
    private int speed;
    private float heading;
    private int mode = 13;
    private double lat, lon;
    private int target;
    private final List<double[]> route = new ArrayList<>();
    private int uploadCount;
    private final Map<Integer, msg_param_set> params = new TreeMap<>();
    /** Parameter 9 comes in pairs: the compass declination, then its uncertainty, in degrees. */
    private final double[] declination = new double[2];
    private int declinationPart;
    private final String ssid;
    private String password;
    private final List<String> networks = Arrays.asList("Home", "Marina-Guest", "Dock5");
    private String joinedNetwork;
    private final byte[] serial = "HM2024000001".getBytes();
    private boolean activated;
    private msg_firmware_update update;
    private short[] firmwareImage, aidData;

    public BoatSim(int type, int firmware, double lat, double lon) {
        this.type = type;
        this.firmware = firmware;
        this.lat = lat;
        this.lon = lon;
        this.ssid = "Boat-" + type;
    }

    /**
     * Feeds the app's bytes through the MAVLink parser (frames may be split over calls) and
     * returns the answer frames, or an empty array.
     */
    public synchronized byte[] receive(byte[] fromApp) {
        for (byte b : fromApp) {
            MAVLinkPacket packet = parser.mavlink_parse_char(b & 0xFF);
            if (packet != null) {
                handle(packet.unpack(), packet.compid);
            }
        }
        return drain();
    }

    /**
     * One second: moves the boat, then reports remote battery, heartbeat, motor/GPS (raw_imu),
     * heading/battery/mode (attitude), position and, for type 110, the Wi-Fi name.
     */
    public synchronized byte[] tick() {
        double v = motorOn && mode != 12 ? speed * 0.25 : 0;
        if (mode == 15 && target < route.size()) {
            double[] p = route.get(target);
            double dn = (p[0] - lat) * 111320, de = (p[1] - lon) * 111320 * Math.cos(Math.toRadians(lat));
            heading = (float) ((Math.toDegrees(Math.atan2(de, dn)) + 360) % 360);
            if (Math.hypot(dn, de) < 5) target++;
        }
        double vn = v * Math.cos(Math.toRadians(heading)), ve = v * Math.sin(Math.toRadians(heading));
        lat += vn / 111320;
        lon += ve / (111320 * Math.cos(Math.toRadians(lat)));
        if (mode == 181) record();

        // The remote's battery comes first, so the remote exists before the product is built.
        msg_sys_status status = new msg_sys_status();
        status.voltage_battery = 3900;
        send(status, REMOTE);
        msg_heartbeat hb = new msg_heartbeat();
        hb.type = (short) type;
        hb.custom_mode = firmware;
        hb.base_mode = 1;
        hb.mavlink_version = 3;
        send(hb, BOAT);
        msg_raw_imu imu = new msg_raw_imu();
        imu.xgyro = (short) (motorOn ? 11 : 0);
        imu.ygyro = 80;
        imu.zacc = (short) target;
        imu.zgyro = (short) speed;
        send(imu, BOAT);
        msg_attitude att = new msg_attitude();
        att.yaw = (float) Math.toRadians(heading);
        att.pitch = 4;
        // The mode is reported as the app shows it: 0 manual, 1 anchor, 2 navigation, 3 cruise, 4 record.
        att.pitchspeed = mode == 13 ? 0 : mode == 12 ? 1 : mode == 15 ? 2 : mode == 14 ? 3 : 4;
        send(att, BOAT);
        msg_global_position_int pos = new msg_global_position_int();
        pos.lat = (int) Math.round(lat * 1e7);
        pos.lon = (int) Math.round(lon * 1e7);
        pos.vx = (short) Math.round(vn * 100);
        pos.vy = (short) Math.round(ve * 100);
        pos.hdg = Math.round(heading * 100);
        send(pos, BOAT);
        if (type == 110) {
            msg_auth_key name = new msg_auth_key();
            System.arraycopy(ssid.getBytes(), 0, name.key, 0, ssid.length());
            send(name, BOAT);
        }
        return drain();
    }

    private void handle(MAVLinkMessage msg, int compid) {
        switch (msg.msgid) {
            case msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG:
                command(((msg_command_long) msg).command);
                break;
            case msg_command_short.MAVLINK_MSG_ID_COMMAND_SHORT:
                // H1 codes 0 left, 1 right, 2 faster, 3 slower, as COMMAND_LONG codes 7, 6, 8, 9.
                int code = ((msg_command_short) msg).command;
                if (code < 4) command(new int[]{7, 6, 8, 9}[code]);
                break;
            case msg_param_set.MAVLINK_MSG_ID_PARAM_SET:
                msg_param_set set = (msg_param_set) msg;
                params.put((int) set.param_type, set);
                if (set.param_type == 9) {
                    declination[declinationPart++ % 2] = ByteBuffer.wrap(set.param_id, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
                }
                sendParam(set.param_type);
                break;
            case msg_param_request_read.MAVLINK_MSG_ID_PARAM_REQUEST_READ:
                sendParam(((msg_param_request_read) msg).param_index);
                break;
            case msg_param_request_list.MAVLINK_MSG_ID_PARAM_REQUEST_LIST:
                for (int index : params.keySet()) sendParam(index);
                break;
            case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                // An upload starts: the old route is dropped and item 0 is asked for.
                uploadCount = ((msg_mission_count) msg).count;
                route.clear();
                target = 0;
                requestItem(0);
                break;
            case msg_mission_item_int.MAVLINK_MSG_ID_MISSION_ITEM_INT:
                msg_mission_item_int itemInt = (msg_mission_item_int) msg;
                storeItem(itemInt.seq, itemInt.x / 1e7, itemInt.y / 1e7);
                break;
            case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM:
                msg_mission_item item = (msg_mission_item) msg;
                storeItem(item.seq, item.x, item.y);
                break;
            case msg_mission_request_list.MAVLINK_MSG_ID_MISSION_REQUEST_LIST:
                msg_mission_count count = new msg_mission_count();
                count.count = compid == REMOTE ? networks.size() : route.size();
                send(count, compid == REMOTE ? REMOTE : BOAT);
                break;
            case msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST:
                int index = ((msg_mission_request) msg).seq;
                if (compid == REMOTE) sendNetwork(index);
                else sendItem(index);
                break;
            case msg_mission_request_int.MAVLINK_MSG_ID_MISSION_REQUEST_INT:
                sendItem(((msg_mission_request_int) msg).seq);
                break;
            case msg_mission_clear_all.MAVLINK_MSG_ID_MISSION_CLEAR_ALL:
                route.clear();
                target = 0;
                break;
            case msg_memory_vect.MAVLINK_MSG_ID_MEMORY_VECT:
                // The remote joins a network: "ssid,password,".
                joinedNetwork = text(((msg_memory_vect) msg).value).split(",")[0];
                sendAck(REMOTE);
                break;
            case msg_auth_key.MAVLINK_MSG_ID_AUTH_KEY:
                password = text(((msg_auth_key) msg).key);
                break;
            case msg_firmware_info_request.MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST:
                msg_firmware_info info = new msg_firmware_info();
                info.version = firmware;
                info.build = 1;
                send(info, BOAT);
                break;
            case msg_firmware_update.MAVLINK_MSG_ID_FIRMWARE_UPDATE:
                update = (msg_firmware_update) msg;
                firmwareImage = new short[(int) update.size];
                requestChunk(true, 0);
                break;
            case msg_firmware_data.MAVLINK_MSG_ID_FIRMWARE_DATA:
                msg_firmware_data fw = (msg_firmware_data) msg;
                if (storeChunk(firmwareImage, fw.address, fw.data, fw.length, true)) {
                    firmware = (int) update.version;
                    msg_firmware_update_ack done = new msg_firmware_update_ack();
                    send(done, BOAT);
                }
                break;
            case msg_gps_module_info_request.MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST:
                msg_gps_module_info module = new msg_gps_module_info();
                module.type = 1;
                send(module, BOAT);
                break;
            case msg_gps_aid_info.MAVLINK_MSG_ID_GPS_AID_INFO:
                aidData = new short[(int) ((msg_gps_aid_info) msg).aid_data_size];
                requestChunk(false, 0);
                break;
            case msg_gps_aid_data.MAVLINK_MSG_ID_GPS_AID_DATA:
                msg_gps_aid_data aid = (msg_gps_aid_data) msg;
                if (storeChunk(aidData, aid.address, aid.data, aid.length, false)) {
                    send(new msg_gps_aid_ack(), BOAT);
                }
                break;
            case msg_serial_number_request.MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST:
                msg_serial_number number = new msg_serial_number();
                number.is_activated = (short) (activated ? 1 : 0);
                number.serial_number = serial.clone();
                send(number, BOAT);
                break;
            case msg_device_activation.MAVLINK_MSG_ID_DEVICE_ACTIVATION:
                activated = true;
                send(new msg_device_activated_ack(), BOAT);
                break;
        }
    }

    /** Motor codes of COMMAND_LONG; 12, 13, 14, 15 and 181 are modes. */
    private void command(int command) {
        switch (command) {
            case 3: speed = MAX_SPEED; break;
            case 6: heading = (heading + TURN_STEP) % 360; break;
            case 7: heading = (heading - TURN_STEP + 360) % 360; break;
            case 8: speed = Math.min(speed + 1, MAX_SPEED); break;
            case 9: speed = Math.max(speed - 1, 0); break;
            case 10: motorOn = true; break;
            case 11: motorOn = false; break;
            case 12: case 13: case 14: mode = command; break;
            case 181: mode = command; route.clear(); target = 0; record(); break;
            case 15: mode = command; target = 0; break;
        }
    }

    /** In record mode the track driven is the route: a point each time the boat is 5 m on. */
    private void record() {
        double[] last = route.isEmpty() ? null : route.get(route.size() - 1);
        if (last == null || Math.hypot((lat - last[0]) * 111320, (lon - last[1]) * 111320 * Math.cos(Math.toRadians(lat))) >= 5) {
            route.add(new double[]{lat, lon});
        }
    }

    private void storeItem(int index, double latitude, double longitude) {
        // Only the item asked for is kept, so a resent item is not stored twice.
        if (index != route.size() || index >= uploadCount) return;
        route.add(new double[]{latitude, longitude});
        requestItem(index + 1);
    }

    /** Asks for the item at index, or ends the upload with an ack once all have arrived. */
    private void requestItem(int index) {
        if (index >= uploadCount) {
            sendAck(BOAT);
            return;
        }
        MAVLinkMessage request;
        if (type == 11) {
            msg_mission_request_int r = new msg_mission_request_int();
            r.seq = index;
            request = r;
        } else {
            msg_mission_request r = new msg_mission_request();
            r.seq = index;
            request = r;
        }
        send(request, BOAT);
    }

    private void sendItem(int index) {
        if (index < 0 || index >= route.size()) return;
        double[] p = route.get(index);
        if (type == 11) {
            msg_mission_item_int item = new msg_mission_item_int();
            item.seq = index;
            item.x = (int) Math.round(p[0] * 1e7);
            item.y = (int) Math.round(p[1] * 1e7);
            send(item, BOAT);
        } else {
            msg_mission_item item = new msg_mission_item();
            item.seq = index;
            item.x = (float) p[0];
            item.y = (float) p[1];
            send(item, BOAT);
        }
    }

    /** Network names are asked for from index 1; ver carries the index, type the name length. */
    private void sendNetwork(int index) {
        if (index < 1 || index > networks.size()) return;
        byte[] name = networks.get(index - 1).getBytes();
        msg_memory_vect vect = new msg_memory_vect();
        vect.ver = (short) index;
        vect.type = (short) name.length;
        System.arraycopy(name, 0, vect.value, 0, name.length);
        send(vect, REMOTE);
    }

    private void sendParam(int index) {
        msg_param_set set = params.get(index);
        if (set == null) return;
        msg_param_value value = new msg_param_value();
        value.param_id = set.param_id.clone();
        value.param_value = set.param_value;
        value.param_type = set.param_type;
        value.param_index = index;
        value.param_count = params.size();
        send(value, BOAT);
    }

    private void sendAck(int compid) {
        send(new msg_mission_ack(), compid);
    }

    /** Asks for the next chunk (at most 127 values) of the firmware image or the GPS aid file. */
    private void requestChunk(boolean isFirmware, int address) {
        short[] image = isFirmware ? firmwareImage : aidData;
        int length = Math.min(127, image.length - address);
        if (isFirmware) {
            msg_firmware_data_request request = new msg_firmware_data_request();
            request.address = address;
            request.length = length;
            send(request, BOAT);
        } else {
            msg_gps_aid_data_request request = new msg_gps_aid_data_request();
            request.address = address;
            request.length = (short) length;
            send(request, BOAT);
        }
    }

    /** Stores a chunk and asks for the next one; true once the image is complete. */
    private boolean storeChunk(short[] image, long address, short[] data, int length, boolean isFirmware) {
        if (image == null || address < 0 || address >= image.length) return false;
        int n = Math.min(Math.min(length, data.length), image.length - (int) address);
        System.arraycopy(data, 0, image, (int) address, n);
        if (address + n >= image.length) return true;
        requestChunk(isFirmware, (int) address + n);
        return false;
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end);
    }

    private void send(MAVLinkMessage message, int compid) {
        MAVLinkPacket packet = message.pack();
        packet.sysid = 1;
        packet.compid = compid;
        packet.seq = seq++ & 0xFF;
        byte[] frame = packet.encodePacket();
        out.write(frame, 0, frame.length);
    }

    private byte[] drain() {
        byte[] bytes = out.toByteArray();
        out.reset();
        return bytes;
    }

    public synchronized boolean isMotorOn() {
        return motorOn;
    }

    public synchronized int getSpeed() {
        return speed;
    }

    public synchronized float getHeading() {
        return heading;
    }

    public synchronized int getMode() {
        return mode;
    }

    /** The stored route as {latitude, longitude} pairs. */
    public synchronized List<double[]> getRoute() {
        return new ArrayList<>(route);
    }

    /** The last declination and uncertainty the app set, in degrees. */
    public synchronized double[] getDeclination() {
        return declination.clone();
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized String getJoinedNetwork() {
        return joinedNetwork;
    }

    public synchronized boolean isActivated() {
        return activated;
    }

    public synchronized int getFirmware() {
        return firmware;
    }
}
