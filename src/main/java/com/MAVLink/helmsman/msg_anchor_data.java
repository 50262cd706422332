package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * lat                       : Latitude (degrees *1E7) (uint32_t)
 * lon                       : Longitude (degrees * 1E7) (uint32_t)
 * speed                     : Speed (uint16_t)
 * state                     : Some flags (uint8_t)
 *
 */
public class msg_anchor_data extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_ANCHOR_DATA = 169;
    /**
     * Payload size in bytes: 4 (lat) + 4 (lon) + 2 (speed) + 1 (state) = 11. pack allocates
     * exactly this, so it must change if a field is added or resized.
     */
    public static final int MAVLINK_MSG_LENGTH = 11;
    private static final long serialVersionUID = MAVLINK_MSG_ID_ANCHOR_DATA;


    /**
     * Latitude (degrees *1E7)
     */
    public long lat;

    /**
     * Longitude (degrees * 1E7)
     */
    public long lon;

    /**
     * Speed
     */
    public int speed;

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

        // Every packet built here is stamped with system 255 and component 190, whatever ids this
        // object holds.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_ANCHOR_DATA;

        // Fields go out largest type first. They must stay in the same order as unpack, since the
        // payload is read back by position only.
        packet.payload.putUnsignedInt(lat);
        packet.payload.putUnsignedInt(lon);
        packet.payload.putUnsignedShort(speed);
        packet.payload.putUnsignedByte(state);

        return packet;
    }

    /**
     * Decode a anchor_data message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // lat and lon come back as longs so uint32 values up to 4294967295 fit without turning
        // negative.
        this.lat = payload.getUnsignedInt();
        this.lon = payload.getUnsignedInt();
        this.speed = payload.getUnsignedShort();
        this.state = payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_anchor_data() {
        this.msgid = MAVLINK_MSG_ID_ANCHOR_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_anchor_data(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_ANCHOR_DATA;
        unpack(mavLinkPacket.payload);
    }


    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_ANCHOR_DATA - lat:" + lat + " lon:" + lon + " speed:" + speed + " state:" + state + "";
    }
}
