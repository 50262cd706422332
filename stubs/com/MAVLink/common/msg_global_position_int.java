// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_global_position_int.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Filtered global position.
 *
 * time_boot_ms : time since boot, ms (uint32_t)
 * lat          : latitude, degE7 (int32_t)
 * lon          : longitude, degE7 (int32_t)
 * alt          : altitude MSL, mm (int32_t)
 * relative_alt : altitude above home, mm (int32_t)
 * vx           : ground speed north, cm/s (int16_t)
 * vy           : ground speed east, cm/s (int16_t)
 * vz           : ground speed down, cm/s (int16_t)
 * hdg          : heading, cdeg (uint16_t)
 */
public class msg_global_position_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_GLOBAL_POSITION_INT = 33;
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;

    public long time_boot_ms;
    public int lat;
    public int lon;
    public int alt;
    public int relative_alt;
    public short vx;
    public short vy;
    public short vz;
    public int hdg;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putInt(relative_alt);
        packet.payload.putShort(vx);
        packet.payload.putShort(vy);
        packet.payload.putShort(vz);
        packet.payload.putUnsignedShort(hdg);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.relative_alt = payload.getInt();
        this.vx = payload.getShort();
        this.vy = payload.getShort();
        this.vz = payload.getShort();
        this.hdg = payload.getUnsignedShort();
    }

    public msg_global_position_int() {
        this.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
    }

    public msg_global_position_int(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GLOBAL_POSITION_INT - sysid:" + sysid + " compid:" + compid
                + " time_boot_ms:" + time_boot_ms + " lat:" + lat + " lon:" + lon + " alt:" + alt
                + " relative_alt:" + relative_alt + " vx:" + vx + " vy:" + vy + " vz:" + vz
                + " hdg:" + hdg;
    }
}
