package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS assistance information 
 **/
public class msg_gps_aid_info extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_GPS_AID_INFO = 161;
    /**
     * aid_data_size takes 4 bytes and the other three fields take one each: 4 + 3 = 7.
     */
    public static final int MAVLINK_MSG_LENGTH = 7;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_AID_INFO;

    /**
     * Total aid data size 
     */
    public long aid_data_size;

    /**
     * Target system
     */
    public short target_system;

    /**
     * Target component
     */
    public short target_component;

    /**
     * Assistance data type
     */
    public short type;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        // Fixed sender ids; the sysid and compid set on this object are not used when packing.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_AID_INFO;

        // Write order fixes the byte offsets: aid_data_size at 0..3, then the three byte fields at
        // 4, 5 and 6.
        packet.payload.putUnsignedInt(aid_data_size);        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(type);

        return packet;
    }

    /**
    * Decode a gps_aid_info message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        this.aid_data_size = payload.getUnsignedInt(); 
        this.target_system = payload.getUnsignedByte(); 
        this.target_component = payload.getUnsignedByte(); 
        this.type = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_gps_aid_info(){
        msgid = MAVLINK_MSG_ID_GPS_AID_INFO;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_gps_aid_info(MAVLinkPacket mavLinkPacket){
        // Keeps the packet's sender ids but sets msgid from the constant; the packet's own id is
        // not checked.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GPS_AID_INFO;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_GPS_AID_INFO - sysid:"+sysid+" compid:"+compid+" aid_data_size:"+aid_data_size+" target_system:"+target_system+" target_component:"+target_component+" type:"+type+"";
    }
}
