// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_mission_count.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Number of mission items.
 *
 * count            : number of items (uint16_t)
 * target_system    : system ID (uint8_t)
 * target_component : component ID (uint8_t)
 */
public class msg_mission_count extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_COUNT = 44;
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_COUNT;

    public int count;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        packet.payload.putUnsignedShort(count);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.count = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_mission_count() {
        this.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
    }

    public msg_mission_count(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_COUNT - sysid:" + sysid + " compid:" + compid
                + " count:" + count + " target_system:" + target_system
                + " target_component:" + target_component;
    }
}
