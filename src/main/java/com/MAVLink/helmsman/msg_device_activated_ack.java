package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * target_system             : The system the message came for. (uint8_t)
 * target_component          : The component the message came for. (uint8_t)
 *
 */
public class msg_device_activated_ack extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_DEVICE_ACTIVATED_ACK = 181;
    /**
     * Two uint8 fields, one byte each.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_DEVICE_ACTIVATED_ACK;


    /**
     * The system the message came for.
     */
    public short target_system;

    /**
     * The component the message came for.
     */
    public short target_component;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        // Outgoing packets always carry 255 and 190 as sender ids. The target fields are separate
        // payload data.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATED_ACK;

        // target_system must come before target_component here and in unpack.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
     * Decode a device_activated_ack message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_device_activated_ack() {
        this.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATED_ACK;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_device_activated_ack(MAVLinkPacket mavLinkPacket) {
        // Keeps the ids of the sender of the received packet, unlike pack, which sets its own
        // fixed ids.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATED_ACK;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_DEVICE_ACTIVATED_ACK - sysid:" + sysid + " compid:" + compid + " target_system:" + target_system + " target_component:" + target_component + "";
    }
}
