// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_heartbeat.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Shows that a system is present and responding.
 *
 * custom_mode     : autopilot-specific flags (uint32_t)
 * type            : vehicle type (MAV_TYPE) (uint8_t)
 * autopilot       : autopilot type (MAV_AUTOPILOT) (uint8_t)
 * base_mode       : mode flags (MAV_MODE_FLAG) (uint8_t)
 * system_status   : system state (MAV_STATE) (uint8_t)
 * mavlink_version : MAVLink version (uint8_t)
 */
public class msg_heartbeat extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;
    public static final int MAVLINK_MSG_LENGTH = 9;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HEARTBEAT;

    public long custom_mode;
    public short type;
    public short autopilot;
    public short base_mode;
    public short system_status;
    public short mavlink_version;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT;
        packet.payload.putUnsignedInt(custom_mode);
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(autopilot);
        packet.payload.putUnsignedByte(base_mode);
        packet.payload.putUnsignedByte(system_status);
        packet.payload.putUnsignedByte(mavlink_version);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.custom_mode = payload.getUnsignedInt();
        this.type = payload.getUnsignedByte();
        this.autopilot = payload.getUnsignedByte();
        this.base_mode = payload.getUnsignedByte();
        this.system_status = payload.getUnsignedByte();
        this.mavlink_version = payload.getUnsignedByte();
    }

    public msg_heartbeat() {
        this.msgid = MAVLINK_MSG_ID_HEARTBEAT;
    }

    public msg_heartbeat(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_HEARTBEAT;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_HEARTBEAT - sysid:" + sysid + " compid:" + compid
                + " custom_mode:" + custom_mode + " type:" + type + " autopilot:" + autopilot
                + " base_mode:" + base_mode + " system_status:" + system_status
                + " mavlink_version:" + mavlink_version;
    }
}
