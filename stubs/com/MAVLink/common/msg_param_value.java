// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_param_value.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

import java.util.Arrays;

/**
 * The value of one parameter.
 *
 * param_value : value (float)
 * param_count : number of parameters (uint16_t)
 * param_index : index of this parameter (uint16_t)
 * param_id    : parameter id (char[16])
 * param_type  : value type (MAV_PARAM_TYPE) (uint8_t)
 */
public class msg_param_value extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_VALUE = 22;
    public static final int MAVLINK_MSG_LENGTH = 25;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_VALUE;

    public float param_value;
    public int param_count;
    public int param_index;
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
        packet.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedShort(param_count);
        packet.payload.putUnsignedShort(param_index);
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
        this.param_count = payload.getUnsignedShort();
        this.param_index = payload.getUnsignedShort();
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        this.param_type = payload.getUnsignedByte();
    }

    public msg_param_value() {
        this.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
    }

    public msg_param_value(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_PARAM_VALUE - sysid:" + sysid + " compid:" + compid
                + " param_value:" + param_value + " param_count:" + param_count
                + " param_index:" + param_index + " param_id:" + Arrays.toString(param_id)
                + " param_type:" + param_type;
    }
}
