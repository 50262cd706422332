// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_mission_item_int.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * A mission item with integer coordinates.
 *
 * param1           : command parameter (float)
 * param2           : command parameter (float)
 * param3           : command parameter (float)
 * param4           : command parameter (float)
 * x                : x / latitude, degE7 (int32_t)
 * y                : y / longitude, degE7 (int32_t)
 * z                : z / altitude (float)
 * seq              : sequence number (uint16_t)
 * command          : command (MAV_CMD) (uint16_t)
 * target_system    : system ID (uint8_t)
 * target_component : component ID (uint8_t)
 * frame            : coordinate frame (MAV_FRAME) (uint8_t)
 * current          : 1 if current item (uint8_t)
 * autocontinue     : continue to next item (uint8_t)
 */
public class msg_mission_item_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_ITEM_INT = 73;
    public static final int MAVLINK_MSG_LENGTH = 37;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ITEM_INT;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    public int x;
    public int y;
    public float z;
    public int seq;
    public int command;
    public short target_system;
    public short target_component;
    public short frame;
    public short current;
    public short autocontinue;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putInt(x);
        packet.payload.putInt(y);
        packet.payload.putFloat(z);
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(frame);
        packet.payload.putUnsignedByte(current);
        packet.payload.putUnsignedByte(autocontinue);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.x = payload.getInt();
        this.y = payload.getInt();
        this.z = payload.getFloat();
        this.seq = payload.getUnsignedShort();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.frame = payload.getUnsignedByte();
        this.current = payload.getUnsignedByte();
        this.autocontinue = payload.getUnsignedByte();
    }

    public msg_mission_item_int() {
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
    }

    public msg_mission_item_int(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_INT - sysid:" + sysid + " compid:" + compid
                + " param1:" + param1 + " param2:" + param2 + " param3:" + param3
                + " param4:" + param4 + " x:" + x + " y:" + y + " z:" + z + " seq:" + seq
                + " command:" + command + " target_system:" + target_system
                + " target_component:" + target_component + " frame:" + frame
                + " current:" + current + " autocontinue:" + autocontinue;
    }
}
