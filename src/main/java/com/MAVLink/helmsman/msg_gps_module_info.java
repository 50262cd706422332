package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS module information
 **/
public class msg_gps_module_info extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_GPS_MODULE_INFO = 178;
    /**
     * A single one-byte field, so the payload is 1 byte.
     */
    public static final int MAVLINK_MSG_LENGTH = 1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_MODULE_INFO;

    /**
     *  GPS module type 
     */
    public short type;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_MODULE_INFO;

        // type is a short so the unsigned byte range 0..255 fits without going negative.
        packet.payload.putUnsignedByte(type);

        return packet;
    }

    /**
    * Decode a gps_module_info message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Start at byte 0 even if this payload was read before.
        payload.resetIndex();

        this.type = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_gps_module_info(){
        msgid = MAVLINK_MSG_ID_GPS_MODULE_INFO;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_gps_module_info(MAVLinkPacket mavLinkPacket){
        // Sender ids are taken from the received packet, unlike pack(), which always writes fixed
        // ones.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GPS_MODULE_INFO;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_GPS_MODULE_INFO - sysid:"+sysid+" compid:"+compid+" type:"+type+"";
    }
}
