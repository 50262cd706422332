// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_param_set.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

import java.util.Arrays;

/**
 * Sets a parameter value.
 *
 * param_value      : value (float)
 * target_system    : system ID (uint8_t)
 * target_component : component ID (uint8_t)
 * param_id         : parameter id (char[16])
 * param_type       : value type (MAV_PARAM_TYPE) (uint8_t)
 */
public class msg_param_set extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_SET = 23;
    public static final int MAVLINK_MSG_LENGTH = 23;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_SET;

    public float param_value;
    public short target_system;
    public short target_component;
    /**
     * The library class also has setParam_Id(String) and getParam_Id() to write and read these 16
     * bytes as text. This stub has neither, so callers must copy the bytes in and out themselves.
     */
    public byte[] param_id = new byte[16];
    public short param_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PARAM_SET;
        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < param_id.length; i++) {
            packet.payload.putByte(param_id[i]);
        }
        packet.payload.putUnsignedByte(param_type);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param_value = payload.getFloat();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        this.param_type = payload.getUnsignedByte();
    }

    public msg_param_set() {
        this.msgid = MAVLINK_MSG_ID_PARAM_SET;
    }

    public msg_param_set(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_PARAM_SET;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_PARAM_SET - sysid:" + sysid + " compid:" + compid
                + " param_value:" + param_value + " target_system:" + target_system
                + " target_component:" + target_component + " param_id:" + Arrays.toString(param_id)
                + " param_type:" + param_type;
    }
}
