// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_mission_request_int.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Requests the mission item with sequence number seq, as MISSION_ITEM_INT.
 *
 * seq              : sequence number (uint16_t)
 * target_system    : system ID (uint8_t)
 * target_component : component ID (uint8_t)
 */
public class msg_mission_request_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_REQUEST_INT = 51;
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_REQUEST_INT;

    public int seq;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_INT;
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_mission_request_int() {
        this.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_INT;
    }

    public msg_mission_request_int(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_INT;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_REQUEST_INT - sysid:" + sysid + " compid:" + compid
                + " seq:" + seq + " target_system:" + target_system
                + " target_component:" + target_component;
    }
}
