// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_auth_key.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

import java.util.Arrays;

/**
 * Authentication key.
 *
 * key : key (char[32])
 */
public class msg_auth_key extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_AUTH_KEY = 7;
    public static final int MAVLINK_MSG_LENGTH = 32;
    private static final long serialVersionUID = MAVLINK_MSG_ID_AUTH_KEY;

    /**
     * This stub keeps the key only as raw bytes in this array. The generated library class also
     * offers a String setter and getter for char-array fields like this one; this stub has
     * neither, so text has to be copied into these 32 bytes by hand.
     */
    public byte[] key = new byte[32];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_AUTH_KEY;
        for (int i = 0; i < key.length; i++) {
            packet.payload.putByte(key[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        for (int i = 0; i < this.key.length; i++) {
            this.key[i] = payload.getByte();
        }
    }

    public msg_auth_key() {
        this.msgid = MAVLINK_MSG_ID_AUTH_KEY;
    }

    public msg_auth_key(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_AUTH_KEY;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_AUTH_KEY - sysid:" + sysid + " compid:" + compid
                + " key:" + Arrays.toString(key);
    }
}
