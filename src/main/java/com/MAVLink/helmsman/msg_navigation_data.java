package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * navigation data 
 **/
public class msg_navigation_data extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_NAVIGATION_DATA = 171;
    /**
     * Two unsigned 16-bit fields and one byte: 2 + 2 + 1 = 5.
     */
    public static final int MAVLINK_MSG_LENGTH = 5;
    private static final long serialVersionUID = MAVLINK_MSG_ID_NAVIGATION_DATA;

    /**
     * index of the next mission item 
     */
    public int next_wp_index;

    /**
     * speed 
     */
    public int speed;

    /**
     * navigation status 
     */
    public short state;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_NAVIGATION_DATA;

        // Offsets are next_wp_index at bytes 0..1, speed at 2..3 and state at 4. The 16-bit fields
        // go before the byte field.
        packet.payload.putUnsignedShort(next_wp_index);        packet.payload.putUnsignedShort(speed);        packet.payload.putUnsignedByte(state);
        return packet;
    }

    /**
    * Decode a navigation_data message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();

        // The int fields hold unsigned 16-bit values in 0..65535; state, a short, holds 0..255.
        this.next_wp_index = payload.getUnsignedShort(); 
        this.speed = payload.getUnsignedShort(); 
        this.state = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_navigation_data(){
        msgid = MAVLINK_MSG_ID_NAVIGATION_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_navigation_data(MAVLinkPacket mavLinkPacket){
        // Sender ids come from the packet; msgid is set from the constant without checking.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_NAVIGATION_DATA;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_NAVIGATION_DATA - next_wp_index:"+next_wp_index+" speed:"+speed+" state:"+state+"";
    }
}
