// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_raw_imu.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * Raw IMU readings.
 *
 * time_usec : timestamp, us (uint64_t)
 * xacc      : acceleration (int16_t)
 * yacc      : acceleration (int16_t)
 * zacc      : acceleration (int16_t)
 * xgyro     : angular speed (int16_t)
 * ygyro     : angular speed (int16_t)
 * zgyro     : angular speed (int16_t)
 * xmag      : magnetic field (int16_t)
 * ymag      : magnetic field (int16_t)
 * zmag      : magnetic field (int16_t)
 */
public class msg_raw_imu extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_RAW_IMU = 27;
    public static final int MAVLINK_MSG_LENGTH = 26;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RAW_IMU;

    public long time_usec;
    public short xacc;
    public short yacc;
    public short zacc;
    public short xgyro;
    public short ygyro;
    public short zgyro;
    public short xmag;
    public short ymag;
    public short zmag;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_RAW_IMU;
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putShort(xacc);
        packet.payload.putShort(yacc);
        packet.payload.putShort(zacc);
        packet.payload.putShort(xgyro);
        packet.payload.putShort(ygyro);
        packet.payload.putShort(zgyro);
        packet.payload.putShort(xmag);
        packet.payload.putShort(ymag);
        packet.payload.putShort(zmag);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.xacc = payload.getShort();
        this.yacc = payload.getShort();
        this.zacc = payload.getShort();
        this.xgyro = payload.getShort();
        this.ygyro = payload.getShort();
        this.zgyro = payload.getShort();
        this.xmag = payload.getShort();
        this.ymag = payload.getShort();
        this.zmag = payload.getShort();
    }

    public msg_raw_imu() {
        this.msgid = MAVLINK_MSG_ID_RAW_IMU;
    }

    public msg_raw_imu(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_RAW_IMU;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_RAW_IMU - sysid:" + sysid + " compid:" + compid
                + " time_usec:" + time_usec + " xacc:" + xacc + " yacc:" + yacc + " zacc:" + zacc
                + " xgyro:" + xgyro + " ygyro:" + ygyro + " zgyro:" + zgyro + " xmag:" + xmag
                + " ymag:" + ymag + " zmag:" + zmag;
    }
}
