// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_mission_clear_all.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Deletes all mission items.
 *
 * target_system    : system ID (uint8_t)
 * target_component : component ID (uint8_t)
 */
public class msg_mission_clear_all extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_CLEAR_ALL = 45;
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_CLEAR_ALL;

    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_CLEAR_ALL;
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_mission_clear_all() {
        this.msgid = MAVLINK_MSG_ID_MISSION_CLEAR_ALL;
    }

    public msg_mission_clear_all(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_MISSION_CLEAR_ALL;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_CLEAR_ALL - sysid:" + sysid + " compid:" + compid
                + " target_system:" + target_system + " target_component:" + target_component;
    }
}
