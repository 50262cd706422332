package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Class msg_record_route_data
 * Route recording state and number of recorded points.
 */
public class msg_record_route_data extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_RECORD_ROUTE_DATA = 170;
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RECORD_ROUTE_DATA;

/**
 * Creates a and populates message MAVLInk packet
 * <p>
 * The packet can be sent over a comm link such as UDP or USB
 */
public MAVLinkPacket pack(){
	// The payload is 3 bytes: the 2-byte count, then the 1-byte state.
	MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
	packet.sysid = 255;
	packet.compid = 190;
	packet.msgid = MAVLINK_MSG_ID_RECORD_ROUTE_DATA;

	// This is the order unpack reads, so swapping the two lines would put the count's bytes in the
	// wrong place.
	packet.payload.putUnsignedShort(recorded_count);
	packet.payload.putUnsignedByte(state);
	return packet;
}

/**
 * Decode a msg_record_route_data message into this class fields
 *
 * @param payload The message to decode
 */
public void unpack(MAVLinkPayload payload){
	payload.resetIndex();

	// The count is held in an int so the whole uint16 range 0..65535 stays non-negative.
	this.recorded_count = payload.getUnsignedShort();
	this.state = payload.getUnsignedByte();
}

    /**
     * uint16_t
     * recorded_count
     */
	public int recorded_count;

    /**
     * uint8_t
     * state
     */
	public short state;


/**
 * Constructor for a new message, just initializes the msgid
 */
public msg_record_route_data(){
	this.msgid = MAVLINK_MSG_ID_RECORD_ROUTE_DATA;
}

/**
 * Constructor for a new message, initializes the message with the payload
 * from a mavlink packet
 *
 */
public msg_record_route_data(MAVLinkPacket mavLinkPacket){
	// sysid and compid come from the received packet, while pack always writes 255 and 190.
	this.sysid = mavLinkPacket.sysid;
	this.compid = mavLinkPacket.compid;
	this.msgid = MAVLINK_MSG_ID_RECORD_ROUTE_DATA;
	unpack(mavLinkPacket.payload);
}


/**
 * Returns a string with the MSG name and data
 */
public String toString(){
	return "MAVLINK_MSG_ID_RECORD_ROUTE_DATA - recorded_count:"+recorded_count+" state:"+state+"";
}
}
