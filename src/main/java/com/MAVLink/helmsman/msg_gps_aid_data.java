package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * GPS assistance information 
 **/
public class msg_gps_aid_data extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_GPS_AID_DATA = 163;
    /**
     * A 4-byte address, three 1-byte fields and 127 data bytes: 4 + 3 + 127 = 134.
     */
    public static final int MAVLINK_MSG_LENGTH = 134;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_AID_DATA;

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
     * Assistance data length
     */
    public short length;

    /**
     * Assistance data 
     */
    public short[] data = new short[127];

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_AID_DATA;

        // The 4-byte address goes first. The order of writes here must match the order of reads in
        // unpack().
        packet.payload.putUnsignedInt(address);        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(length);
        
        // All 127 entries are always written, whatever length holds, so the payload size never
        // varies.
        for (int i = 0; i < data.length; i++) {
            packet.payload.putUnsignedByte(data[i]);
        }
        

        return packet;
    }

    /**
    * Decode a gps_aid_data message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // address is a long so the full unsigned 32-bit range, up to 4294967295, fits.
        this.address = payload.getUnsignedInt(); 
        this.target_system = payload.getUnsignedByte(); 
        this.target_component = payload.getUnsignedByte(); 
        this.length = payload.getUnsignedByte(); 
        // Fills the existing array in place, so any other reference to data sees the new values.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_gps_aid_data(){
        msgid = MAVLINK_MSG_ID_GPS_AID_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_gps_aid_data(MAVLinkPacket mavLinkPacket){
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GPS_AID_DATA;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_GPS_AID_DATA - sysid:"+sysid+" compid:"+compid+" address:"+address+" target_system:"+target_system+" target_component:"+target_component+" length:"+length+" data:"+data+"";
    }
}
