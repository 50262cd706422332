// Stand-in for the MAVLink Java library's com.MAVLink.common.msg_sys_status.
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.MAVLinkPayload;

/**
 * General system state: sensors, battery and link errors.
 *
 * onboard_control_sensors_present : sensors present (bitmap) (uint32_t)
 * onboard_control_sensors_enabled : sensors enabled (bitmap) (uint32_t)
 * onboard_control_sensors_health  : sensors healthy (bitmap) (uint32_t)
 * load                            : main loop load, d% (uint16_t)
 * voltage_battery                 : battery voltage, mV (uint16_t)
 * current_battery                 : battery current, cA (int16_t)
 * drop_rate_comm                  : communication drop rate, c% (uint16_t)
 * errors_comm                     : communication errors (uint16_t)
 * errors_count1                   : autopilot-specific errors (uint16_t)
 * errors_count2                   : autopilot-specific errors (uint16_t)
 * errors_count3                   : autopilot-specific errors (uint16_t)
 * errors_count4                   : autopilot-specific errors (uint16_t)
 * battery_remaining               : remaining battery, % (int8_t)
 */
public class msg_sys_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_SYS_STATUS = 1;
    public static final int MAVLINK_MSG_LENGTH = 31;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SYS_STATUS;

    public long onboard_control_sensors_present;
    public long onboard_control_sensors_enabled;
    public long onboard_control_sensors_health;
    public int load;
    public int voltage_battery;
    public short current_battery;
    public int drop_rate_comm;
    public int errors_comm;
    public int errors_count1;
    public int errors_count2;
    public int errors_count3;
    public int errors_count4;
    public byte battery_remaining;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_SYS_STATUS;
        packet.payload.putUnsignedInt(onboard_control_sensors_present);
        packet.payload.putUnsignedInt(onboard_control_sensors_enabled);
        packet.payload.putUnsignedInt(onboard_control_sensors_health);
        packet.payload.putUnsignedShort(load);
        packet.payload.putUnsignedShort(voltage_battery);
        packet.payload.putShort(current_battery);
        packet.payload.putUnsignedShort(drop_rate_comm);
        packet.payload.putUnsignedShort(errors_comm);
        packet.payload.putUnsignedShort(errors_count1);
        packet.payload.putUnsignedShort(errors_count2);
        packet.payload.putUnsignedShort(errors_count3);
        packet.payload.putUnsignedShort(errors_count4);
        packet.payload.putByte(battery_remaining);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.onboard_control_sensors_present = payload.getUnsignedInt();
        this.onboard_control_sensors_enabled = payload.getUnsignedInt();
        this.onboard_control_sensors_health = payload.getUnsignedInt();
        this.load = payload.getUnsignedShort();
        this.voltage_battery = payload.getUnsignedShort();
        this.current_battery = payload.getShort();
        this.drop_rate_comm = payload.getUnsignedShort();
        this.errors_comm = payload.getUnsignedShort();
        this.errors_count1 = payload.getUnsignedShort();
        this.errors_count2 = payload.getUnsignedShort();
        this.errors_count3 = payload.getUnsignedShort();
        this.errors_count4 = payload.getUnsignedShort();
        this.battery_remaining = payload.getByte();
    }

    public msg_sys_status() {
        this.msgid = MAVLINK_MSG_ID_SYS_STATUS;
    }

    public msg_sys_status(MAVLinkPacket mavLinkPacket) {
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.msgid = MAVLINK_MSG_ID_SYS_STATUS;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SYS_STATUS - sysid:" + sysid + " compid:" + compid
                + " onboard_control_sensors_present:" + onboard_control_sensors_present
                + " onboard_control_sensors_enabled:" + onboard_control_sensors_enabled
                + " onboard_control_sensors_health:" + onboard_control_sensors_health
                + " load:" + load + " voltage_battery:" + voltage_battery
                + " current_battery:" + current_battery + " drop_rate_comm:" + drop_rate_comm
                + " errors_comm:" + errors_comm + " errors_count1:" + errors_count1
                + " errors_count2:" + errors_count2 + " errors_count3:" + errors_count3
                + " errors_count4:" + errors_count4 + " battery_remaining:" + battery_remaining;
    }
}
