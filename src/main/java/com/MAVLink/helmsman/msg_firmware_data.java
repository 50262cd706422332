package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * address                   : Address (uint32_t)
 * target_system             : System to be updated (uint8_t)
 * target_component          : Component to be updated (uint8_t)
 * length                    : Length of bytes in this data chunk (uint8_t)
 * data                      : (uint8_t)
 *
 */
public class msg_firmware_data extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FIRMWARE_DATA = 153;
    /**
     * 4 (address) + 1 + 1 + 1 (targets and length) + 127 data bytes = 134.
     */
    public static final int MAVLINK_MSG_LENGTH = 134;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_DATA;


    /**
     * Address
     */
    public long address;

    /**
     * System to be updated
     */
    public short target_system;

    /**
     * Component to be updated
     */
    public short target_component;

    /**
     * Length of bytes in this data chunk
     */
    public short length;

    /**
     * Stored as shorts so each uint8 value 0 to 255 stays positive. Exactly 127 entries go on the
     * wire.
     */
    public short data[] = new short[127];


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_DATA;

        packet.payload.putUnsignedInt(address);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // length is sent as given and does not limit the loop below.
        packet.payload.putUnsignedByte(length);

        // All 127 entries are written whatever length says. Unused entries are sent with whatever
        // they hold, zero by default.
        for (int i = 0; i < data.length; i++) {
            packet.payload.putUnsignedByte(data[i]);
        }

        return packet;
    }

    /**
     * Decode a firmware_data message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.address = payload.getUnsignedInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.length = payload.getUnsignedByte();

        // Always fills all 127 entries. length is read separately and not applied here.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_firmware_data() {
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_firmware_data(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_DATA;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FIRMWARE_DATA - sysid:" + sysid + " compid:" + compid + " address:" + address + " target_system:" + target_system + " target_component:" + target_component + " length:" + length + " data:" + data + "";
    }
}
