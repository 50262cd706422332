package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Class msg_trolling_motor_status
 * Status of the trolling motor: outputs, battery, component flags and errors.
 */
public class msg_trolling_motor_status extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_TROLLING_MOTOR_STATUS = 185;
    public static final int MAVLINK_MSG_LENGTH = 20;
    private static final long serialVersionUID = MAVLINK_MSG_ID_TROLLING_MOTOR_STATUS;

/**
 * Creates a and populates message MAVLInk packet
 * <p>
 * The packet can be sent over a comm link such as UDP or USB
 */
public MAVLinkPacket pack(){
	// The payload is 20 bytes: four int16, five uint16 and two uint8 fields (8 + 10 + 2).
	MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
	packet.sysid = 255;
	packet.compid = 190;
	packet.msgid = MAVLINK_MSG_ID_TROLLING_MOTOR_STATUS;

	// The four signed fields go out with putShort and keep their sign, while the flag and error
	// words use putUnsignedShort. The order must match unpack field for field.
	packet.payload.putShort(motor_output);
	packet.payload.putShort(steering_motor_output);
	packet.payload.putShort(voltage_battery);
	packet.payload.putShort(current_battery);
	packet.payload.putUnsignedShort(component_present);
	packet.payload.putUnsignedShort(component_health);
	packet.payload.putUnsignedShort(mode_flag1);
	packet.payload.putUnsignedShort(mode_flag2);
	packet.payload.putUnsignedShort(error);
	packet.payload.putUnsignedByte(is_motor_on);
	packet.payload.putUnsignedByte(motor_speed);
	return packet;
}

/**
 * Decode a msg_trolling_motor_status message into this class fields
 *
 * @param payload The message to decode
 */
public void unpack(MAVLinkPayload payload){
	payload.resetIndex();

	// Signed fields decode straight into a Java short, so values from -32768 to 32767 come back
	// unchanged.
	this.motor_output = payload.getShort();
	this.steering_motor_output = payload.getShort();
	this.voltage_battery = payload.getShort();
	this.current_battery = payload.getShort();
	// uint16 flags are held in an int so values above 32767 stay positive, e.g. 0xFFFF reads as
	// 65535.
	this.component_present = payload.getUnsignedShort();
	this.component_health = payload.getUnsignedShort();
	this.mode_flag1 = payload.getUnsignedShort();
	this.mode_flag2 = payload.getUnsignedShort();
	this.error = payload.getUnsignedShort();
	// is_motor_on and motor_speed are uint8 values held in a short, range 0..255.
	this.is_motor_on = payload.getUnsignedByte();
	this.motor_speed = payload.getUnsignedByte();
}

    /**
     * int16_t
     * motor_output
     */
	public short motor_output;

    /**
     * int16_t
     * steering_motor_output
     */
	public short steering_motor_output;

    /**
     * int16_t
     * voltage_battery
     */
	public short voltage_battery;

    /**
     * int16_t
     * current_battery
     */
	public short current_battery;

    /**
     * uint16_t
     * component_present
     */
	public int component_present;

    /**
     * uint16_t
     * component_health
     */
	public int component_health;

    /**
     * uint16_t
     * mode_flag1
     */
	public int mode_flag1;

    /**
     * uint16_t
     * mode_flag2
     */
	public int mode_flag2;

    /**
     * uint16_t
     * error
     */
	public int error;

    /**
     * uint8_t
     * is_motor_on
     */
	public short is_motor_on;

    /**
     * uint8_t
     * motor_speed
     */
	public short motor_speed;


/**
 * Constructor for a new message, just initializes the msgid
 */
public msg_trolling_motor_status(){
	this.msgid = MAVLINK_MSG_ID_TROLLING_MOTOR_STATUS;
}

/**
 * Constructor for a new message, initializes the message with the payload
 * from a mavlink packet
 *
 */
public msg_trolling_motor_status(MAVLinkPacket mavLinkPacket){
	// sysid and compid come from the received packet, while pack always writes 255 and 190.
	this.sysid = mavLinkPacket.sysid;
	this.compid = mavLinkPacket.compid;
	this.msgid = MAVLINK_MSG_ID_TROLLING_MOTOR_STATUS;
	unpack(mavLinkPacket.payload);
}


/**
 * Returns a string with the MSG name and data
 */
public String toString(){
	return "MAVLINK_MSG_ID_TROLLING_MOTOR_STATUS - sysid:"+sysid+" compid:"+compid+" motor_output:"+motor_output+" steering_motor_output:"+steering_motor_output+" voltage_battery:"+voltage_battery+" current_battery:"+current_battery+" component_present:"+component_present+" component_health:"+component_health+" mode_flag1:"+mode_flag1+" mode_flag2:"+mode_flag2+" error:"+error+" is_motor_on:"+is_motor_on+" motor_speed:"+motor_speed+"";
}
}
