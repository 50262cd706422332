package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * target_hdg                : Target heading (uint16_t)
 * target_speed              : (uint16_t)
 * current_hdg               : (uint16_t)
 * state                     : Some flags (uint8_t)
 *
 */
public class msg_cruise_data extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_CRUISE_DATA = 172;
    /**
     * Three uint16 fields at 2 bytes each plus one flag byte: 2 + 2 + 2 + 1 = 7.
     */
    public static final int MAVLINK_MSG_LENGTH = 7;
    private static final long serialVersionUID = MAVLINK_MSG_ID_CRUISE_DATA;


    /**
     * Target heading
     */
    public int target_hdg;

    /**
     * Carried on the wire as uint16, so only 0 to 65535 is meaningful here.
     */
    public int target_speed;

    public int current_hdg;

    /**
     * Some flags
     */
    public short state;


    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_CRUISE_DATA;

        // The three 2-byte fields precede the single byte. pack and unpack must list them in the
        // same order, or every field after a change is misread.
        packet.payload.putUnsignedShort(target_hdg);
        packet.payload.putUnsignedShort(target_speed);
        packet.payload.putUnsignedShort(current_hdg);
        packet.payload.putUnsignedByte(state);

        return packet;
    }

    /**
     * Decode a cruise_data message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.target_hdg = payload.getUnsignedShort();
        this.target_speed = payload.getUnsignedShort();
        this.current_hdg = payload.getUnsignedShort();
        this.state = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_cruise_data() {
        this.msgid = MAVLINK_MSG_ID_CRUISE_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_cruise_data(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_CRUISE_DATA;
        // sysid and compid are copied before unpack, which only fills the payload fields.
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_CRUISE_DATA - target_hdg:" + target_hdg + " target_speed:" + target_speed + " current_hdg:" + current_hdg + " state:" + state + "";
    }
}
