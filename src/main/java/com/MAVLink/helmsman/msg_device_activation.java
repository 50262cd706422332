package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * timestamp                 : Epoch timestamp of activation (uint32_t)
 * target_system             : The system the message came for. (uint8_t)
 * target_component          : The component the message came for. (uint8_t)
 *
 */
public class msg_device_activation extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_DEVICE_ACTIVATION = 180;
    /**
     * 4 bytes for the uint32 timestamp plus two single-byte targets gives 6.
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
    private static final long serialVersionUID = MAVLINK_MSG_ID_DEVICE_ACTIVATION;


    /**
     * Epoch timestamp of activation
     */
    public long timestamp;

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

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATION;

        // The timestamp is written as four unsigned bytes. A long is used because uint32 values
        // above 2147483647 do not fit a Java int.
        packet.payload.putUnsignedInt(timestamp);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
     * Decode a device_activation message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // Read order matches pack: timestamp first, then the two target bytes.
        this.timestamp = payload.getUnsignedInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_device_activation() {
        // With this constructor timestamp stays 0 until set.
        this.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATION;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_device_activation(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATION;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_DEVICE_ACTIVATION - sysid:" + sysid + " compid:" + compid + " timestamp:" + timestamp + " target_system:" + target_system + " target_component:" + target_component + "";
    }
}
