package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Class msg_realtime_data
 * Realtime data message with generic parameters and target addressing.
 */
public class msg_realtime_data extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_REALTIME_DATA = 184;
    public static final int MAVLINK_MSG_LENGTH = 22;
    private static final long serialVersionUID = MAVLINK_MSG_ID_REALTIME_DATA;

/**
 * Creates a and populates message MAVLInk packet
 * <p>
 * The packet can be sent over a comm link such as UDP or USB
 */
public MAVLinkPacket pack(){
	// The payload is 22 bytes: four 4-byte fields, two 2-byte fields and two 1-byte fields (16 + 4
	// + 2).
	MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
	// Outgoing packets always carry sysid 255 and compid 190. The sysid and compid fields of this
	// object are not used.
	packet.sysid = 255;
	packet.compid = 190;
	packet.msgid = MAVLINK_MSG_ID_REALTIME_DATA;

	// Fields go out largest type first, as MAVLink orders them, not in param1..param6 order.
	// Unpack must read in exactly this sequence or every later field shifts.
	packet.payload.putFloat(param3);
	packet.payload.putFloat(param4);
	packet.payload.putUnsignedInt(param5);
	packet.payload.putUnsignedInt(param6);
	packet.payload.putUnsignedShort(param1);
	packet.payload.putUnsignedShort(param2);
	packet.payload.putUnsignedByte(target_system);
	packet.payload.putUnsignedByte(target_component);
	return packet;
}

/**
 * Decode a msg_realtime_data message into this class fields
 *
 * @param payload The message to decode
 */
public void unpack(MAVLinkPayload payload){
	// Reading restarts at byte 0, so a payload that was already read can be decoded again.
	payload.resetIndex();

	this.param3 = payload.getFloat();
	this.param4 = payload.getFloat();
	this.param5 = payload.getUnsignedInt();
	this.param6 = payload.getUnsignedInt();
	this.param1 = payload.getUnsignedShort();
	this.param2 = payload.getUnsignedShort();
	this.target_system = payload.getUnsignedByte();
	this.target_component = payload.getUnsignedByte();
}

    /**
     * uint16_t
     * param1
     */
	public int param1;

    /**
     * uint16_t
     * param2
     */
	public int param2;

    /**
     * float
     * param3
     */
	public float param3;

    /**
     * float
     * param4
     */
	public float param4;

    /**
     * uint32_t
     * param5
     */
	public long param5;

    /**
     * uint32_t
     * param6
     */
	public long param6;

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
public msg_realtime_data(){
	this.msgid = MAVLINK_MSG_ID_REALTIME_DATA;
}

/**
 * Constructor for a new message, initializes the message with the payload
 * from a mavlink packet
 *
 */
public msg_realtime_data(MAVLinkPacket mavLinkPacket){
	this.sysid = mavLinkPacket.sysid;
	this.compid = mavLinkPacket.compid;
	// The packet's own msgid is not checked, so the payload is decoded as this layout whatever it
	// holds.
	this.msgid = MAVLINK_MSG_ID_REALTIME_DATA;
	unpack(mavLinkPacket.payload);
}


/**
 * Returns a string with the MSG name and data
 */
public String toString(){
	return "MAVLINK_MSG_ID_REALTIME_DATA - sysid:"+sysid+" compid:"+compid+" param3:"+param3+" param4:"+param4+" param5:"+param5+" param6:"+param6+" param1:"+param1+" param2:"+param2+" target_system:"+target_system+" target_component:"+target_component+"";
}
}
