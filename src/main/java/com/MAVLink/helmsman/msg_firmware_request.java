package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * address                   : Address (uint32_t)
 * size                      : size (uint32_t)
 * current_version           : version (uint32_t)
 * current_build             : build number (uint32_t)
 * info                      : extra info (uint8_t)
 *
 */
public class msg_firmware_request extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_REQUEST = 151;
    /**
     * Four uint32 fields plus one byte: 4 × 4 + 1 = 17.
     */
    public static final int MAVLINK_MSG_LENGTH = 17;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_REQUEST;


    /**
     * Address
     */
    public long address;

    /**
     * size
     */
    public long size;

    /**
     * version
     */
    public long current_version;

    /**
     * build number
     */
    public long current_build;

    /**
     * extra info
     */
    public short info;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_REQUEST;

        // The four uint32 fields are written before info, and unpack follows the same order byte
        // for byte.
        packet.payload.putUnsignedInt(address);
        packet.payload.putUnsignedInt(size);
        packet.payload.putUnsignedInt(current_version);
        packet.payload.putUnsignedInt(current_build);
        packet.payload.putUnsignedByte(info);

        return packet;
    }

    /**
     * Decode a firmware_request message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.address = payload.getUnsignedInt();
        this.size = payload.getUnsignedInt();
        this.current_version = payload.getUnsignedInt();
        this.current_build = payload.getUnsignedInt();
        // info is the last byte, read as unsigned into a short.
        this.info = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_request() {
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_REQUEST;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_request(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // msgid is the constant, not copied from the packet.
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_REQUEST;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        // Prints only payload fields, without sysid or compid.
        return "MAVLINK_MSG_ID_FIRMWARE_REQUEST - address:" + address + " size:" + size + " current_version:" + current_version + " current_build:" + current_build + " info:" + info + "";
    }
}
