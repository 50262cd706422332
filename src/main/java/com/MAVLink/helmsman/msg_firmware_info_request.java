package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * target_system             : (uint8_t)
 * target_component          : (uint8_t)
 *
 */
public class msg_firmware_info_request extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST = 173;
    /**
     * Two uint8 fields, one byte each, so 2.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST;


    /**
     * Held in a short so the uint8 range 0 to 255 stays positive.
     */
    public short target_system;

    public short target_component;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        // Fixed sender ids. The targets in the payload are independent of these.
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST;

        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
     * Decode a firmware_info_request message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // Read in the same order pack writes them: system, then component.
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_info_request() {
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_info_request(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FIRMWARE_INFO_REQUEST - sysid:" + sysid + " compid:" + compid + " target_system:" + target_system + " target_component:" + target_component + "";
    }
}
