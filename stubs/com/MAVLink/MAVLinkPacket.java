// Stand-in for the MAVLink Java library's com.MAVLink.MAVLinkPacket.
package com.MAVLink;

import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;
import com.MAVLink.common.*;
import com.MAVLink.helmsman.*;

/**
 * One MAVLink v1 frame: header fields plus a payload of len bytes.
 */
public class MAVLinkPacket {

    public int len;
    public int seq;
    public int sysid;
    public int compid;
    public int msgid;
    public MAVLinkPayload payload;

    public MAVLinkPacket(int payloadLength) {
        len = payloadLength;
        payload = new MAVLinkPayload(payloadLength);
    }

    /**
     * The frame: 0xFE, len, seq, sysid, compid, msgid, payload, crc low, crc high.
     */
    public byte[] encodePacket() {
        byte[] buffer = new byte[6 + len + 2];
        buffer[0] = (byte) 0xFE;
        buffer[1] = (byte) len;
        buffer[2] = (byte) seq;
        buffer[3] = (byte) sysid;
        buffer[4] = (byte) compid;
        buffer[5] = (byte) msgid;
        payload.resetIndex();
        for (int i = 0; i < len; i++) {
            buffer[6 + i] = payload.getByte();
        }
        int crc = crc();
        buffer[6 + len] = (byte) crc;
        buffer[7 + len] = (byte) (crc >> 8);
        return buffer;
    }

    /**
     * Checksum over len..payload end plus the CRC_EXTRA of msgid.
     */
    int crc() {
        int crc = 0xFFFF;
        crc = MAVLinkCRC.accumulate(len, crc);
        crc = MAVLinkCRC.accumulate(seq, crc);
        crc = MAVLinkCRC.accumulate(sysid, crc);
        crc = MAVLinkCRC.accumulate(compid, crc);
        crc = MAVLinkCRC.accumulate(msgid, crc);
        payload.resetIndex();
        for (int i = 0; i < len; i++) {
            crc = MAVLinkCRC.accumulate(payload.getByte(), crc);
        }
        return MAVLinkCRC.accumulate(MAVLinkCRC.extra(msgid), crc);
    }

    /**
     * The message for msgid, decoded from the payload, or null for an unknown id. For 151 and 154,
     * which two of the project's messages share, it is the one the products receive.
     */
    public MAVLinkMessage unpack() {
        switch (msgid) {
            case 0:
                return new msg_heartbeat(this);
            case 1:
                return new msg_sys_status(this);
            case 7:
                return new msg_auth_key(this);
            case 20:
                return new msg_param_request_read(this);
            case 21:
                return new msg_param_request_list(this);
            case 22:
                return new msg_param_value(this);
            case 23:
                return new msg_param_set(this);
            case 27:
                return new msg_raw_imu(this);
            case 30:
                return new msg_attitude(this);
            case 33:
                return new msg_global_position_int(this);
            case 39:
                return new msg_mission_item(this);
            case 40:
                return new msg_mission_request(this);
            case 43:
                return new msg_mission_request_list(this);
            case 44:
                return new msg_mission_count(this);
            case 45:
                return new msg_mission_clear_all(this);
            case 47:
                return new msg_mission_ack(this);
            case 51:
                return new msg_mission_request_int(this);
            case 73:
                return new msg_mission_item_int(this);
            case 76:
                return new msg_command_long(this);
            case 249:
                return new msg_memory_vect(this);
            case 151:
                return new msg_firmware_data_request(this);
            case 152:
                return new msg_firmware_info(this);
            case 153:
                return new msg_firmware_data(this);
            case 154:
                return new msg_firmware_update_ack(this);
            case 161:
                return new msg_gps_aid_info(this);
            case 162:
                return new msg_gps_aid_data_request(this);
            case 163:
                return new msg_gps_aid_data(this);
            case 164:
                return new msg_gps_aid_ack(this);
            case 165:
                return new msg_protocol_att_ekf_states(this);
            case 166:
                return new msg_protocol_att_ekf_atti(this);
            case 168:
                return new msg_control_command(this);
            case 169:
                return new msg_anchor_data(this);
            case 170:
                return new msg_record_route_data(this);
            case 171:
                return new msg_navigation_data(this);
            case 172:
                return new msg_cruise_data(this);
            case 173:
                return new msg_firmware_info_request(this);
            case 174:
                return new msg_firmware_update(this);
            case 175:
                return new msg_serial_number_request(this);
            case 176:
                return new msg_serial_number(this);
            case 177:
                return new msg_gps_module_info_request(this);
            case 178:
                return new msg_gps_module_info(this);
            case 179:
                return new msg_device_activation_request(this);
            case 180:
                return new msg_device_activation(this);
            case 181:
                return new msg_device_activated_ack(this);
            case 182:
                return new msg_mode_enable(this);
            case 183:
                return new msg_command_short(this);
            case 184:
                return new msg_realtime_data(this);
            case 185:
                return new msg_trolling_motor_status(this);
            case 187:
                return new msg_new_command_long_ack(this);            default:
                return null;
        }
    }
}
