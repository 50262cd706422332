package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * version                   : version (uint32_t)
 * build                     : build number (uint32_t)
 * size                      : size (uint32_t)
 * target_system             : (uint8_t)
 * target_component          : (uint8_t)
 *
 */
public class msg_firmware_update extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_UPDATE = 174;
    /**
     * Three uint32 fields plus two bytes: 3 × 4 + 1 + 1 = 14.
     */
    public static final int MAVLINK_MSG_LENGTH = 14;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_UPDATE;


    /**
     * version
     */
    public long version;

    /**
     * build number
     */
    public long build;

    /**
     * size
     */
    public long size;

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
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_UPDATE;

        // The order is version, build, size, then the targets, and unpack must read in this order.
        packet.payload.putUnsignedInt(version);
        packet.payload.putUnsignedInt(build);
        // size is a uint32, so values up to 4294967295 fit in the long.
        packet.payload.putUnsignedInt(size);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
     * Decode a firmware_update message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.version = payload.getUnsignedInt();
        this.build = payload.getUnsignedInt();
        this.size = payload.getUnsignedInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_update() {
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_UPDATE;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_update(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_UPDATE;
        // Sender ids are taken from the packet before the payload fields are decoded.
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FIRMWARE_UPDATE - sysid:" + sysid + " compid:" + compid + " version:" + version + " build:" + build + " size:" + size + " target_system:" + target_system + " target_component:" + target_component + "";
    }
}
