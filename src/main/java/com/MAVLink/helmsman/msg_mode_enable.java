package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Mode enable flags
 **/
public class msg_mode_enable extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_MODE_ENABLE = 182;
    /**
     * Two unsigned 16-bit fields: 2 + 2 = 4 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MODE_ENABLE;

    /**
     * Control mode enable flag 
     */
    public int control_mode_enable_flag;

    /**
     * Function enable flag 
     */
    public int function_enable_flag;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MODE_ENABLE;

        // Each flag is an int holding one unsigned 16-bit value in 0..65535.
        // control_mode_enable_flag takes bytes 0..1 and function_enable_flag takes bytes 2..3.
        packet.payload.putUnsignedShort(control_mode_enable_flag);        packet.payload.putUnsignedShort(function_enable_flag);
        return packet;
    }

    /**
    * Decode a mode_enable message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Resets the read position to byte 0 before decoding.
        payload.resetIndex();

        // Read order must match the write order in pack().
        this.control_mode_enable_flag = payload.getUnsignedShort(); 
        this.function_enable_flag = payload.getUnsignedShort(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_mode_enable(){
        msgid = MAVLINK_MSG_ID_MODE_ENABLE;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_mode_enable(MAVLinkPacket mavLinkPacket){
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_MODE_ENABLE;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_MODE_ENABLE - sysid:"+sysid+" compid:"+compid+" control_mode_enable_flag:"+control_mode_enable_flag+" function_enable_flag:"+function_enable_flag+"";
    }
}
