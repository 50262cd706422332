/*
 * Converts one message of eighteen 16-bit fields (position, velocity, gyro and accelerometer bias,
 * and two magnetometer triples) to and from a MAVLink packet. pack writes the fields into a new
 * packet's payload in declaration order, and unpack reads them back in that same order. The
 * constructor that takes a packet fills sysid and compid from it and then calls unpack, so a
 * received packet turns straight into a populated object. Both directions depend on the byte
 * layout staying in step.
 */
package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Attitude & EKF information 
 **/
public class msg_protocol_att_ekf_states extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_STATES = 165;
    /**
     * 18 fields at 2 bytes each gives 36 bytes, so adding, removing or resizing a field means
     * changing this value too.
     */
    public static final int MAVLINK_MSG_LENGTH = 36;
    /**
     * Reuses the message ID (165) as the Java serialization version.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_STATES;

    /**
     *  X pos 
     */
    public int pos_x;

    /**
     *  Y pos 
     */
    public int pos_y;

    /**
     *  Z pos 
     */
    public int pos_z;

    /**
     *  X speed 
     */
    public int vel_x;

    /**
     *  Y speed 
     */
    public int vel_y;

    /**
     *  Z speed 
     */
    public int vel_z;

    /**
     *  gyro_bias_X 
     */
    public int gyro_bias_x;

    /**
     *  gyro_bias_Y 
     */
    public int gyro_bias_y;

    /**
     *  gyro_bias_Z 
     */
    public int gyro_bias_z;

    /**
     *  accel_bias_X 
     */
    public int accel_bias_x;

    /**
     *  accel_bias_Y 
     */
    public int accel_bias_y;

    /**
     *  accel_bias_Z 
     */
    public int accel_bias_z;

    /**
     *  mag_n 
     */
    public int mag_n;

    /**
     *  mag_e 
     */
    public int mag_e;

    /**
     *  mag_d 
     */
    public int mag_d;

    /**
     *  mag_x 
     */
    public int mag_x;

    /**
     *  mag_y 
     */
    public int mag_y;

    /**
     *  mag_z 
     */
    public int mag_z;

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        // The payload is sized from MAVLINK_MSG_LENGTH, so every field written below has to fit
        // within those 36 bytes.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        // Every packet built here gets fixed sender IDs (255 and 190), whatever the current
        // object's own sysid and compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_STATES;

        // Field order here is the wire layout, e.g. pos_x fills bytes 0 to 1 and mag_z fills bytes
        // 34 to 35; unpack reads in exactly this order.
        packet.payload.putUnsignedShort(pos_x);        packet.payload.putUnsignedShort(pos_y);        packet.payload.putUnsignedShort(pos_z);        packet.payload.putUnsignedShort(vel_x);        packet.payload.putUnsignedShort(vel_y);        packet.payload.putUnsignedShort(vel_z);        packet.payload.putUnsignedShort(gyro_bias_x);        packet.payload.putUnsignedShort(gyro_bias_y);        packet.payload.putUnsignedShort(gyro_bias_z);        packet.payload.putUnsignedShort(accel_bias_x);        packet.payload.putUnsignedShort(accel_bias_y);        packet.payload.putUnsignedShort(accel_bias_z);        packet.payload.putUnsignedShort(mag_n);        packet.payload.putUnsignedShort(mag_e);        packet.payload.putUnsignedShort(mag_d);        packet.payload.putUnsignedShort(mag_x);        packet.payload.putUnsignedShort(mag_y);        packet.payload.putUnsignedShort(mag_z);
        return packet;
    }

    /**
    * Decode a protocol_att_ekf_states message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Moves the read position back to the start so decoding begins at pos_x even if the
        // payload was read before.
        payload.resetIndex();

        // Each getUnsignedShort consumes the next 2 bytes, so reordering these lines would shift
        // every later field.
        this.pos_x = payload.getUnsignedShort(); 
        this.pos_y = payload.getUnsignedShort(); 
        this.pos_z = payload.getUnsignedShort(); 
        this.vel_x = payload.getUnsignedShort(); 
        this.vel_y = payload.getUnsignedShort(); 
        this.vel_z = payload.getUnsignedShort(); 
        this.gyro_bias_x = payload.getUnsignedShort(); 
        this.gyro_bias_y = payload.getUnsignedShort(); 
        this.gyro_bias_z = payload.getUnsignedShort(); 
        this.accel_bias_x = payload.getUnsignedShort(); 
        this.accel_bias_y = payload.getUnsignedShort(); 
        this.accel_bias_z = payload.getUnsignedShort(); 
        this.mag_n = payload.getUnsignedShort(); 
        this.mag_e = payload.getUnsignedShort(); 
        this.mag_d = payload.getUnsignedShort(); 
        this.mag_x = payload.getUnsignedShort(); 
        this.mag_y = payload.getUnsignedShort(); 
        this.mag_z = payload.getUnsignedShort(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_protocol_att_ekf_states(){
        // Only msgid is set; all eighteen fields start at 0 until assigned or unpacked.
        msgid = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_STATES;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_protocol_att_ekf_states(MAVLinkPacket mavLinkPacket){
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // msgid comes from the class constant, not from the packet, so a packet of another type
        // would be decoded under this layout.
        this.msgid = MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_STATES;
        // Runs last, after the header fields are copied, and fills all eighteen fields from the
        // packet's payload.
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        // Lists the sender IDs followed by every field in the same order as the wire layout.
        return "MAVLINK_MSG_ID_PROTOCOL_ATT_EKF_STATES - sysid:"+sysid+" compid:"+compid+" pos_x:"+pos_x+" pos_y:"+pos_y+" pos_z:"+pos_z+" vel_x:"+vel_x+" vel_y:"+vel_y+" vel_z:"+vel_z+" gyro_bias_x:"+gyro_bias_x+" gyro_bias_y:"+gyro_bias_y+" gyro_bias_z:"+gyro_bias_z+" accel_bias_x:"+accel_bias_x+" accel_bias_y:"+accel_bias_y+" accel_bias_z:"+accel_bias_z+" mag_n:"+mag_n+" mag_e:"+mag_e+" mag_d:"+mag_d+" mag_x:"+mag_x+" mag_y:"+mag_y+" mag_z:"+mag_z+"";
    }
}
