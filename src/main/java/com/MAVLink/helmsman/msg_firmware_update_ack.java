package com.MAVLink.helmsman;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Firmware update acknowledgement
 **/
public class msg_firmware_update_ack extends MAVLinkMessage{

    /**
     * Message id written into every packed frame; it is also reused below as serialVersionUID.
     */
    public static final int MAVLINK_MSG_ID_FIRMWARE_UPDATE_ACK = 154;
    /**
     * Payload size in bytes, from three one-byte fields: 1 + 1 + 1 = 3. It must change whenever a
     * field is added or removed.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FIRMWARE_UPDATE_ACK;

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
        // Sender ids are fixed here and not taken from this message's sysid and compid fields.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FIRMWARE_UPDATE_ACK;

        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(result);

        return packet;
    }

    /**
    * Decode a firmware_update_ack message into this class fields
    *
    * @param payload The message to decode
    */
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at byte 0, so a payload that was read before still decodes from its
        // start.
        payload.resetIndex();

        // Read order must match the write order in pack().
        this.target_system = payload.getUnsignedByte(); 
        this.target_component = payload.getUnsignedByte(); 
        this.result = payload.getUnsignedByte(); 

    }

    /**
     * Constructor for a new message, just initializes the msgid
     */

    public msg_firmware_update_ack(){
        msgid = MAVLINK_MSG_ID_FIRMWARE_UPDATE_ACK;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_firmware_update_ack(MAVLinkPacket mavLinkPacket){
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_FIRMWARE_UPDATE_ACK;
        unpack(mavLinkPacket.payload);        
    }

        
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
        return "MAVLINK_MSG_ID_FIRMWARE_UPDATE_ACK - sysid:"+sysid+" compid:"+compid+" target_system:"+target_system+" target_component:"+target_component+" result:"+result+"";
    }
}
