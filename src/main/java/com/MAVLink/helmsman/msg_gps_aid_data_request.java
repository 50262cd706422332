package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS assistance information 
 **/
public class msg_gps_aid_data_request extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_GPS_AID_DATA_REQUEST = 162;
    /**
     * A 4-byte address plus three 1-byte fields: 4 + 1 + 1 + 1 = 7.
     */
    public static final int MAVLINK_MSG_LENGTH = 7;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_AID_DATA_REQUEST;

    /**
     * Assistance data address
     */
    public long address;

    /**
     * Target system
     */
    public short target_system;

    /**
     * Target component
     */
    public short target_component;

    /**
     * Requested assistance data length
     */
    public short length;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_AID_DATA_REQUEST;

        // Field order on the wire is address, target_system, target_component, length; unpack()
        // reads them in the same order.
        packet.payload.putUnsignedInt(address);        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // length is one unsigned byte, so a single request can name at most 255.
        packet.payload.putUnsignedByte(length);

        return packet;
    }

    /**
    * Decode a gps_aid_data_request message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Start reading at byte 0, regardless of earlier reads of this payload.
        payload.resetIndex();

        // A long holds the full unsigned 32-bit range, e.g. 4294967295, which an int could not.
        this.address = payload.getUnsignedInt(); 
        this.target_system = payload.getUnsignedByte(); 
        this.target_component = payload.getUnsignedByte(); 
        this.length = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_gps_aid_data_request(){
        msgid = MAVLINK_MSG_ID_GPS_AID_DATA_REQUEST;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_gps_aid_data_request(MAVLinkPacket mavLinkPacket){
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GPS_AID_DATA_REQUEST;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_GPS_AID_DATA_REQUEST - sysid:"+sysid+" compid:"+compid+" address:"+address+" target_system:"+target_system+" target_component:"+target_component+" length:"+length+"";
    }
}
