package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * version                   : version (uint32_t)
 * build                     : build number (uint32_t)
 *
 */
public class msg_firmware_info extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_INFO = 152;
    /**
     * Two uint32 fields: 4 + 4 = 8.
     */
    public static final int MAVLINK_MSG_LENGTH = 8;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_INFO;


    /**
     * version
     */
    public long version;

    /**
     * build number
     */
    public long build;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_INFO;

        // version comes before build. Swapping these lines without changing unpack would exchange
        // the two values on decode.
        packet.payload.putUnsignedInt(version);
        packet.payload.putUnsignedInt(build);

        return packet;
    }

    /**
     * Decode a firmware_info message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // Values from 0 to 4294967295 are held in longs so none read as negative.
        this.version = payload.getUnsignedInt();
        this.build = payload.getUnsignedInt();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_info() {
        // version and build stay 0 until set.
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_INFO;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_info(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_INFO;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FIRMWARE_INFO - sysid:" + sysid + " compid:" + compid + " version:" + version + " build:" + build + "";
    }
}
