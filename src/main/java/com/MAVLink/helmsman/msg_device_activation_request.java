package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * target_system             : The system the message came for. (uint8_t)
 * target_component          : The component the message came for. (uint8_t)
 * serial_number             : Serial number (uint8_t)
 *
 */
public class msg_device_activation_request extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_DEVICE_ACTIVATION_REQUEST = 179;
    /**
     * Two target bytes plus the fixed 13-byte serial_number: 2 + 13 = 15.
     */
    public static final int MAVLINK_MSG_LENGTH = 15;
    private static final long serialVersionUID = MAVLINK_MSG_ID_DEVICE_ACTIVATION_REQUEST;


    /**
     * The system the message came for.
     */
    public short target_system;

    /**
     * The component the message came for.
     */
    public short target_component;

    /**
     * Serial number
     */
    public byte serial_number[] = new byte[13];


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATION_REQUEST;

        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        // Writes every element of serial_number. The array must keep length 13 for the packet to
        // match MAVLINK_MSG_LENGTH.
        for (int i = 0; i < serial_number.length; i++) {
            packet.payload.putByte(serial_number[i]);
        }

        return packet;
    }

    /**
     * Decode a device_activation_request message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();

        // Reads exactly as many bytes as the existing array holds, filling it in place.
        for (int i = 0; i < this.serial_number.length; i++) {
            this.serial_number[i] = payload.getByte();
        }
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_device_activation_request() {
        this.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATION_REQUEST;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_device_activation_request(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_DEVICE_ACTIVATION_REQUEST;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Copies at most 13 characters and zero-fills the rest. For example, "AB12" gives
     * 'A','B','1','2' followed by nine zero bytes. Each char is cast to byte, keeping only its low
     * 8 bits. val must not be null.
     */
    public void setSerial_Number(String val) {
        int i;
        int new_len = Math.min(val.length(), 13);
        for (i = 0; i < new_len; i++) {
            this.serial_number[i] = (byte) val.charAt(i);
        }
        for (i = new_len; i < 13; i++) {
            this.serial_number[i] = 0;
        }
    }

    /**
     * Returns the characters before the first zero byte. A serial using all 13 bytes has no
     * terminator and is returned whole.
     */
    public String getSerial_Number() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 13; i++) {
            if (this.serial_number[i] == 0x00)//null chars indicates end of usable string space
            {
                break;
            }
            buf.append((char) this.serial_number[i]);

        }
        return buf.toString();
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_DEVICE_ACTIVATION_REQUEST - sysid:" + sysid + " compid:" + compid + " target_system:" + target_system + " target_component:" + target_component + " serial_number:" + serial_number + "";
    }
}
