package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * command                   : Command (uint8_t)
 *
 */
public class msg_control_command extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_CONTROL_COMMAND = 168;
    /**
     * A single uint8 field, so the payload is one byte.
     */
    public static final int MAVLINK_MSG_LENGTH = 1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_CONTROL_COMMAND;


    /**
     * Command
     */
    public short command;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_CONTROL_COMMAND;

        // command is kept in a short because a uint8 can reach 255, beyond Java's signed byte
        // range.
        packet.payload.putUnsignedByte(command);

        return packet;
    }

    /**
     * Decode a control_command message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // resetIndex above makes the read start at byte 0, so the same payload can be decoded more
        // than once.
        this.command = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_control_command() {
        // Fields stay at zero until set or unpacked.
        this.msgid = MAVLINK_MSG_ID_CONTROL_COMMAND;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_control_command(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_CONTROL_COMMAND;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_CONTROL_COMMAND - command:" + command + "";
    }
}
