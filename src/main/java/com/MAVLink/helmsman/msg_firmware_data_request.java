package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * address                   : Address (uint32_t)
 * length                    : Length of bytes to request (uint32_t)
 * target_system             : System to be updated (uint8_t)
 * target_component          : Component to be updated (uint8_t)
 *
 */
public class msg_firmware_data_request extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_DATA_REQUEST = 151;
    /**
     * Two uint32 fields at 4 bytes each and two single bytes: 4 + 4 + 1 + 1 = 10.
     */
    public static final int MAVLINK_MSG_LENGTH = 10;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_DATA_REQUEST;


    /**
     * Address
     */
    public long address;

    /**
     * Length of bytes to request
     */
    public long length;

    /**
     * System to be updated
     */
    public short target_system;

    /**
     * Component to be updated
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
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_DATA_REQUEST;

        // address and length go before the target bytes, and unpack reads in this same order.
        packet.payload.putUnsignedInt(address);
        // length is a uint32 held in a long, so one request can name up to 4294967295 bytes.
        packet.payload.putUnsignedInt(length);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
     * Decode a firmware_data_request message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.address = payload.getUnsignedInt();
        // Both uint32 values come back non-negative in the long fields.
        this.length = payload.getUnsignedInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_data_request() {
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_DATA_REQUEST;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_data_request(MAVLinkPacket mavLinkPacket) {
        // Sender ids come from the received packet, while msgid is set from the constant.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_DATA_REQUEST;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FIRMWARE_DATA_REQUEST - sysid:" + sysid + " compid:" + compid + " address:" + address + " length:" + length + " target_system:" + target_system + " target_component:" + target_component + "";
    }
}
