// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_attitude.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Attitude in the aeronautical frame.
 *
 * time_boot_ms : time since boot, ms (uint32_t)
 * roll         : rad (float)
 * pitch        : rad (float)
 * yaw          : rad (float)
 * rollspeed    : rad/s (float)
 * pitchspeed   : rad/s (float)
 * yawspeed     : rad/s (float)
 */
public class msg_attitude extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_ATTITUDE;

    public long time_boot_ms;
    public float roll;
    public float pitch;
    public float yaw;
    public float rollspeed;
    public float pitchspeed;
    public float yawspeed;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_ATTITUDE;
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(rollspeed);
        packet.payload.putFloat(pitchspeed);
        packet.payload.putFloat(yawspeed);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.roll = payload.getFloat();
        this.pitch = payload.getFloat();
        this.yaw = payload.getFloat();
        this.rollspeed = payload.getFloat();
        this.pitchspeed = payload.getFloat();
        this.yawspeed = payload.getFloat();
    }

    public msg_attitude() {
        this.msgid = MAVLINK_MSG_ID_ATTITUDE;
    }

    public msg_attitude(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_ATTITUDE;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_ATTITUDE - sysid:" + sysid + " compid:" + compid
                + " time_boot_ms:" + time_boot_ms + " roll:" + roll + " pitch:" + pitch
                + " yaw:" + yaw + " rollspeed:" + rollspeed + " pitchspeed:" + pitchspeed
                + " yawspeed:" + yawspeed;
    }
}
