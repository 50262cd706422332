package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * command                   : The CAN pgn number. (uint16_t)
 * target_system             : System ID of which CAN bus to send this out too. (uint8_t)
 * target_component          : Component ID of which CAN bus to send this out too. (uint8_t)
 *
 */
public class msg_command_short extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_COMMAND_SHORT = 183;
    /**
     * 2 bytes for command plus one byte each for target_system and target_component gives 4.
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_SHORT;


    /**
     * The CAN pgn number.
     */
    public int command;

    /**
     * System ID of which CAN bus to send this out too.
     */
    public short target_system;

    /**
     * Component ID of which CAN bus to send this out too.
     */
    public short target_component;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        // The sender ids are fixed at 255 and 190 here. The packet constructor below keeps the ids
        // of the received packet instead.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_COMMAND_SHORT;

        // The uint16 goes first, then the two single bytes. unpack reads them in this exact order.
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
     * Decode a command_short message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // command is held in an int so the full uint16 range 0 to 65535 stays positive.
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_command_short() {
        this.msgid = MAVLINK_MSG_ID_COMMAND_SHORT;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_command_short(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // msgid comes from the constant, not from the packet, so only packets of this type should
        // be passed in.
        this.msgid = MAVLINK_MSG_ID_COMMAND_SHORT;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_COMMAND_SHORT - sysid:" + sysid + " compid:" + compid + " command:" + command + " target_system:" + target_system + " target_component:" + target_component + "";
    }
}
