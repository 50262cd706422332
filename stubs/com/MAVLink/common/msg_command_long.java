// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_command_long.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * A command with up to seven parameters.
 *
 * param1           : parameter 1 (float)
 * param2           : parameter 2 (float)
 * param3           : parameter 3 (float)
 * param4           : parameter 4 (float)
 * param5           : parameter 5 (float)
 * param6           : parameter 6 (float)
 * param7           : parameter 7 (float)
 * command          : command (MAV_CMD) (uint16_t)
 * target_system    : system ID (uint8_t)
 * target_component : component ID (uint8_t)
 * confirmation     : 0 first transmission, then increments (uint8_t)
 */
public class msg_command_long extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_COMMAND_LONG = 76;
    public static final int MAVLINK_MSG_LENGTH = 33;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_LONG;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    public float param5;
    public float param6;
    public float param7;
    public int command;
    public short target_system;
    public short target_component;
    public short confirmation;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_COMMAND_LONG;
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putFloat(param5);
        packet.payload.putFloat(param6);
        packet.payload.putFloat(param7);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(confirmation);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.param5 = payload.getFloat();
        this.param6 = payload.getFloat();
        this.param7 = payload.getFloat();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.confirmation = payload.getUnsignedByte();
    }

    public msg_command_long() {
        this.msgid = MAVLINK_MSG_ID_COMMAND_LONG;
    }

    public msg_command_long(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_COMMAND_LONG;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_COMMAND_LONG - sysid:" + sysid + " compid:" + compid
                + " param1:" + param1 + " param2:" + param2 + " param3:" + param3
                + " param4:" + param4 + " param5:" + param5 + " param6:" + param6
                + " param7:" + param7 + " command:" + command + " target_system:" + target_system
                + " target_component:" + target_component + " confirmation:" + confirmation;
    }
}
