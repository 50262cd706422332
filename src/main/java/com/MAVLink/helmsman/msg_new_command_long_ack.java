package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Acknowledgement of a COMMAND_LONG 
 **/
public class msg_new_command_long_ack extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_NEW_COMMAND_LONG_ACK = 187;
    /**
     * One unsigned 16-bit field and two bytes: 2 + 1 + 1 = 4.
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_NEW_COMMAND_LONG_ACK;

    /**
     * COMMAND_LONG id
     */
    public int command;

    /**
     * result 
     */
    public short result;

    /**
     * seq 
     */
    public short seq;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        // Fixed sender ids, regardless of this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_NEW_COMMAND_LONG_ACK;

        // command, the 16-bit field, goes first at bytes 0..1, then result at 2 and seq at 3.
        // unpack() must read them in the same order.
        packet.payload.putUnsignedShort(command);        packet.payload.putUnsignedByte(result);
        packet.payload.putUnsignedByte(seq);
        return packet;
    }

    /**
    * Decode a new_command_long_ack message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // command is an int so values up to 65535 read back as positive numbers.
        this.command = payload.getUnsignedShort(); 
        this.result = payload.getUnsignedByte(); 
        this.seq = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_new_command_long_ack(){
        msgid = MAVLINK_MSG_ID_NEW_COMMAND_LONG_ACK;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_new_command_long_ack(MAVLinkPacket mavLinkPacket){
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_NEW_COMMAND_LONG_ACK;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_NEW_COMMAND_LONG_ACK - sysid:"+sysid+" compid:"+compid+" command:"+command+" result:"+result+" seq:"+seq+"";
    }
}
