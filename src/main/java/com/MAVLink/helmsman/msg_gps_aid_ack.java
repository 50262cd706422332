package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS assistance information 
 **/
public class msg_gps_aid_ack extends MAVLinkMessage{

    /**
     * Id used for msgid in pack() and in both constructors, and also as serialVersionUID.
     */
    public static final int MAVLINK_MSG_ID_GPS_AID_ACK = 164;
    /**
     * Three one-byte fields: 1 + 1 + 1 = 3 payload bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_AID_ACK;

    /**
     * Target system
     */
    public short target_system;

    /**
     * Target component
     */
    public short target_component;

    /**
     * Result code
     */
    public short result;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_AID_ACK;

        // Each field is a Java short holding one unsigned wire byte, so values should stay within
        // 0..255.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(result);

        return packet;
    }

    /**
    * Decode a gps_aid_ack message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Resets the read position so decoding always starts at the first byte.
        payload.resetIndex();

        this.target_system = payload.getUnsignedByte(); 
        this.target_component = payload.getUnsignedByte(); 
        this.result = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_gps_aid_ack(){
        msgid = MAVLINK_MSG_ID_GPS_AID_ACK;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_gps_aid_ack(MAVLinkPacket mavLinkPacket){
        // msgid comes from the constant, not from the packet; the packet's own id is not checked
        // here.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GPS_AID_ACK;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_GPS_AID_ACK - sysid:"+sysid+" compid:"+compid+" target_system:"+target_system+" target_component:"+target_component+" result:"+result+"";
    }
}
