package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * status                    : ACK / NACK (uint8_t)
 *
 */
public class msg_firmware_ack extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_ACK = 154;
    /**
     * One uint8 status byte.
     */
    public static final int MAVLINK_MSG_LENGTH = 1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_ACK;


    /**
     * ACK / NACK
     */
    public short status;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_ACK;

        // status is held in a short so byte values 128 to 255 stay positive.
        packet.payload.putUnsignedByte(status);

        return packet;
    }

    /**
     * Decode a firmware_ack message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // Overwrites status from byte 0 of the payload, since resetIndex runs first.
        this.status = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_ack() {
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_ACK;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_ack(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_ACK;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        // Unlike most messages in this package, the text leaves out sysid and compid.
        return "MAVLINK_MSG_ID_FIRMWARE_ACK - status:" + status + "";
    }
}
