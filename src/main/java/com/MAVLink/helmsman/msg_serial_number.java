package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Class msg_serial_number
 * Return serial number of the electronic system.
 */
public class msg_serial_number extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_SERIAL_NUMBER = 176;
    public static final int MAVLINK_MSG_LENGTH = 13;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SERIAL_NUMBER;

/**
 * Creates a and populates message MAVLInk packet
 * <p>
 * The packet can be sent over a comm link such as UDP or USB
 */
public MAVLinkPacket pack(){
	// The payload is 13 bytes: is_activated, then the 12 serial number bytes.
	MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
	packet.sysid = 255;
	packet.compid = 190;
	packet.msgid = MAVLINK_MSG_ID_SERIAL_NUMBER;

	packet.payload.putUnsignedByte(is_activated);
	// This writes serial_number.length bytes, so the array must stay 12 long to match
	// MAVLINK_MSG_LENGTH.
	for(int i=0;i<serial_number.length;i++)
		packet.payload.putByte(serial_number[i]);
	
	return packet;
}

/**
 * Decode a msg_serial_number message into this class fields
 *
 * @param payload The message to decode
 */
public void unpack(MAVLinkPayload payload){
	payload.resetIndex();

	this.is_activated = payload.getUnsignedByte();
	for(int i=0;i<serial_number.length;i++)
		this.serial_number[i] = payload.getByte();
}

    /**
     * uint8_t
     * is_activated
     */
	public short is_activated;

    /**
     * uint8_t[12]
     * serial_number
     */
	public byte[] serial_number = new byte[12];


/**
 * Constructor for a new message, just initializes the msgid
 */
public msg_serial_number(){
	this.msgid = MAVLINK_MSG_ID_SERIAL_NUMBER;
}

/**
 * Constructor for a new message, initializes the message with the payload
 * from a mavlink packet
 *
 */
public msg_serial_number(MAVLinkPacket mavLinkPacket){
	this.sysid = mavLinkPacket.sysid;
	this.compid = mavLinkPacket.compid;
	this.msgid = MAVLINK_MSG_ID_SERIAL_NUMBER;
	unpack(mavLinkPacket.payload);
}


/// <summary>
/// By using this method serial_number property is set as an ASCII string from the given string.
/// </summary>
/// <param name="serial_number"></param>
public void setSerial_Number(String serial_number) {
    // Serial number buffer length is 12 char.
    // So if the string length is smaller than 12, add null characters.
    int n = Math.min(serial_number.length(), 12);
    // Each char is cast to byte, which keeps only its low 8 bits. Characters past the twelfth are
    // dropped, and a null argument throws NullPointerException.
    for (int i=0;i<n;++i){
       this.serial_number[i] = (byte)serial_number.charAt(i);
    }
    // Zero the rest so no bytes from an earlier longer value remain. For example, "AB12" gives
    // 'A','B','1','2' and eight zeros.
    for(int i=n;i<12;++i){
        this.serial_number[i] = 0;
    }
}

    /// <summary>
/// By using this property serial_number  can be get as an ASCII string.
/// </summary>
/// <returns></returns>
public String getSerial_Number(){
    StringBuffer serial_number =new StringBuffer();
    for (int i = 0; i < 12; ++i)
    {
        // Stop at the first zero byte. A value that fills all 12 bytes has no terminator and is
        // returned in full.
        if(this.serial_number[i] == 0)  break;
        serial_number.append((char)this.serial_number[i]);
    }

    return serial_number.toString();
}


/**
 * Returns a string with the MSG name and data
 */
public String toString(){
	return "MAVLINK_MSG_ID_SERIAL_NUMBER - sysid:"+sysid+" compid:"+compid+" is_activated:"+is_activated+" serial_number:"+serial_number+"";
}
}
