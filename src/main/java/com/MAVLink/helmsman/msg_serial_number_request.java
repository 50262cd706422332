package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Class msg_serial_number_request
 * Request the serial number of the electronic system.
 */
public class msg_serial_number_request extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST = 175;
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST;

/**
 * Creates a and populates message MAVLInk packet
 * <p>
 * The packet can be sent over a comm link such as UDP or USB
 */
public MAVLinkPacket pack(){
	// The payload is 2 bytes: target_system, then target_component, one unsigned byte each.
	MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
	packet.sysid = 255;
	packet.compid = 190;
	packet.msgid = MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST;

	// These two fields address the receiver. The sender is always the fixed sysid 255 and compid
	// 190 set above.
	packet.payload.putUnsignedByte(target_system);
	packet.payload.putUnsignedByte(target_component);
	return packet;
}

/**
 * Decode a msg_serial_number_request message into this class fields
 *
 * @param payload The message to decode
 */
public void unpack(MAVLinkPayload payload){
	payload.resetIndex();

	// These are read in the same order pack writes them.
	this.target_system = payload.getUnsignedByte();
	this.target_component = payload.getUnsignedByte();
}

    /**
     * uint8_t
     * target_system
     */
	public short target_system;

    /**
     * uint8_t
     * target_component
     */
	public short target_component;


/**
 * Constructor for a new message, just initializes the msgid
 */
public msg_serial_number_request(){
	this.msgid = MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST;
}

/**
 * Constructor for a new message, initializes the message with the payload
 * from a mavlink packet
 *
 */
public msg_serial_number_request(MAVLinkPacket mavLinkPacket){
	this.sysid = mavLinkPacket.sysid;
	this.compid = mavLinkPacket.compid;
	this.msgid = MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST;
	// The payload is decoded as this layout without checking the packet's msgid.
	unpack(mavLinkPacket.payload);
}


/**
 * Returns a string with the MSG name and data
 */
public String toString(){
	return "MAVLINK_MSG_ID_SERIAL_NUMBER_REQUEST - sysid:"+sysid+" compid:"+compid+" target_system:"+target_system+" target_component:"+target_component+"";
}
}
