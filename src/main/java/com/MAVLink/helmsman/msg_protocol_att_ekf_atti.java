package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Attitude & EKF information 
 **/
public class msg_protocol_att_ekf_atti extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_ATTI = 166;
    /**
     * Seven unsigned 16-bit fields: 7 × 2 = 14 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 14;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_ATTI;

    /**
     *  Roll 
     */
    public int roll;

    /**
     *  Pitch 
     */
    public int pitch;

    /**
     *  Yaw 
     */
    public int yaw;

    /**
     *  Rate about X axis 
     */
    public int rate_x;

    /**
     *  Rate about Y axis 
     */
    public int rate_y;

    /**
     *  Rate about Z axis 
     */
    public int rate_z;

    /**
     *  Miscellaneous status 
     */
    public int misc_status;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        // Fixed sender ids, not this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_ATTI;

        // Offsets follow this order: roll 0..1, pitch 2..3, yaw 4..5, rate_x 6..7, rate_y 8..9,
        // rate_z 10..11, misc_status 12..13.
        packet.payload.putUnsignedShort(roll);        packet.payload.putUnsignedShort(pitch);        packet.payload.putUnsignedShort(yaw);        packet.payload.putUnsignedShort(rate_x);        packet.payload.putUnsignedShort(rate_y);        packet.payload.putUnsignedShort(rate_z);        packet.payload.putUnsignedShort(misc_status);
        return packet;
    }

    /**
    * Decode a protocol_att_ekf_atti message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Start at byte 0 so the offsets above line up.
        payload.resetIndex();

        // Each field reads back as an unsigned 16-bit value in 0..65535, the same width pack()
        // writes.
        this.roll = payload.getUnsignedShort(); 
        this.pitch = payload.getUnsignedShort(); 
        this.yaw = payload.getUnsignedShort(); 
        this.rate_x = payload.getUnsignedShort(); 
        this.rate_y = payload.getUnsignedShort(); 
        this.rate_z = payload.getUnsignedShort(); 
        this.misc_status = payload.getUnsignedShort(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_protocol_att_ekf_atti(){
        msgid = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_ATTI;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_protocol_att_ekf_atti(MAVLinkPacket mavLinkPacket){
        // Sender ids come from the packet; msgid is set from the constant without checking the
        // packet's id.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_ATTI;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_ATTI - sysid:"+sysid+" compid:"+compid+" roll:"+roll+" pitch:"+pitch+" yaw:"+yaw+" rate_x:"+rate_x+" rate_y:"+rate_y+" rate_z:"+rate_z+" misc_status:"+misc_status+"";
    }
}
