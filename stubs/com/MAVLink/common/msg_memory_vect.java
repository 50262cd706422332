// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_memory_vect.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

import java.util.Arrays;

/**
 * Raw memory block.
 *
 * address : start address (uint16_t)
 * ver     : version code (uint8_t)
 * type    : type code (uint8_t)
 * value   : memory contents (int8_t[32])
 */
public class msg_memory_vect extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MEMORY_VECT = 249;
    public static final int MAVLINK_MSG_LENGTH = 36;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MEMORY_VECT;

    public int address;
    public short ver;
    public short type;
    public byte[] value = new byte[32];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MEMORY_VECT;
        packet.payload.putUnsignedShort(address);
        packet.payload.putUnsignedByte(ver);
        packet.payload.putUnsignedByte(type);
        for (int i = 0; i < value.length; i++) {
            packet.payload.putByte(value[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.address = payload.getUnsignedShort();
        this.ver = payload.getUnsignedByte();
        this.type = payload.getUnsignedByte();
        for (int i = 0; i < this.value.length; i++) {
            this.value[i] = payload.getByte();
        }
    }

    public msg_memory_vect() {
        this.msgid = MAVLINK_MSG_ID_MEMORY_VECT;
    }

    public msg_memory_vect(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_MEMORY_VECT;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MEMORY_VECT - sysid:" + sysid + " compid:" + compid
                + " address:" + address + " ver:" + ver + " type:" + type
                + " value:" + Arrays.toString(value);
    }
}
