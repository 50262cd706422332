package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS module information request
 **/
public class msg_gps_module_info_request extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST = 177;
    /**
     * Two one-byte fields: 1 + 1 = 2 payload bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST;

    /**
     * Target system
     */
    public short target_system;

    /**
     * Target component
     */
    public short target_component;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        // Fixed sender ids, not the sysid and compid fields of this object.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST;

        // target_system goes at byte 0 and target_component at byte 1; unpack() reads them in that
        // order.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    /**
    * Decode a gps_module_info_request message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.target_system = payload.getUnsignedByte(); 
        this.target_component = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_gps_module_info_request(){
        // Only msgid is set here; the target fields stay 0 until assigned.
        msgid = MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_gps_module_info_request(MAVLinkPacket mavLinkPacket){
        // Sender ids come from the packet and msgid comes from the constant, without checking the
        // packet's id.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_GPS_MODULE_INFO_REQUEST - sysid:"+sysid+" compid:"+compid+" target_system:"+target_system+" target_component:"+target_component+"";
    }
}
