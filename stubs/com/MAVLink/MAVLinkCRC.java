// Stand-in for the MAVLink Java library's CRC class (X.25 checksum and CRC_EXTRA table).
package com.MAVLink;

/**
 * CRC-16/MCRF4XX as MAVLink uses it, and the CRC_EXTRA byte of each known message, computed once
 * from the definitions below.
 */
final class MAVLinkCRC {

    /**
     * "ID NAME type field field type field[len] ...": fields in wire order, each type applies to
     * the names after it. Common ones follow common.xml sorted by type size (largest first); the
     * project's own ones follow their pack(). 151 and 154 are the messages the products receive.
     */
    private static final String[] DEFINITIONS = {
            "0 HEARTBEAT uint32_t custom_mode uint8_t type autopilot base_mode system_status mavlink_version",
            "1 SYS_STATUS uint32_t onboard_control_sensors_present onboard_control_sensors_enabled onboard_control_sensors_health"
                    + " uint16_t load voltage_battery int16_t current_battery uint16_t drop_rate_comm errors_comm"
                    + " errors_count1 errors_count2 errors_count3 errors_count4 int8_t battery_remaining",
            "7 AUTH_KEY char key[32]",
            "20 PARAM_REQUEST_READ int16_t param_index uint8_t target_system target_component char param_id[16]",
            "21 PARAM_REQUEST_LIST uint8_t target_system target_component",
            "22 PARAM_VALUE float param_value uint16_t param_count param_index char param_id[16] uint8_t param_type",
            "23 PARAM_SET float param_value uint8_t target_system target_component char param_id[16] uint8_t param_type",
            "27 RAW_IMU uint64_t time_usec int16_t xacc yacc zacc xgyro ygyro zgyro xmag ymag zmag",
            "30 ATTITUDE uint32_t time_boot_ms float roll pitch yaw rollspeed pitchspeed yawspeed",
            "33 GLOBAL_POSITION_INT uint32_t time_boot_ms int32_t lat lon alt relative_alt int16_t vx vy vz uint16_t hdg",
            "39 MISSION_ITEM float param1 param2 param3 param4 x y z uint16_t seq command"
                    + " uint8_t target_system target_component frame current autocontinue",
            "40 MISSION_REQUEST uint16_t seq uint8_t target_system target_component",
            "43 MISSION_REQUEST_LIST uint8_t target_system target_component",
            "44 MISSION_COUNT uint16_t count uint8_t target_system target_component",
            "45 MISSION_CLEAR_ALL uint8_t target_system target_component",
            "47 MISSION_ACK uint8_t target_system target_component type",
            "51 MISSION_REQUEST_INT uint16_t seq uint8_t target_system target_component",
            "73 MISSION_ITEM_INT float param1 param2 param3 param4 int32_t x y float z uint16_t seq command"
                    + " uint8_t target_system target_component frame current autocontinue",
            "76 COMMAND_LONG float param1 param2 param3 param4 param5 param6 param7 uint16_t command"
                    + " uint8_t target_system target_component confirmation",
            "249 MEMORY_VECT uint16_t address uint8_t ver type int8_t value[32]",
            "151 FIRMWARE_DATA_REQUEST uint32_t address length uint8_t target_system target_component",
            "152 FIRMWARE_INFO uint32_t version build",
            "153 FIRMWARE_DATA uint32_t address uint8_t target_system target_component length data[127]",
            "154 FIRMWARE_UPDATE_ACK uint8_t target_system target_component result",
            "161 GPS_AID_INFO uint32_t aid_data_size uint8_t target_system target_component type",
            "162 GPS_AID_DATA_REQUEST uint32_t address uint8_t target_system target_component length",
            "163 GPS_AID_DATA uint32_t address uint8_t target_system target_component length data[127]",
            "164 GPS_AID_ACK uint8_t target_system target_component result",
            "165 PROTOCOL_ATT_EKF_STATES uint16_t pos_x pos_y pos_z vel_x vel_y vel_z gyro_bias_x gyro_bias_y gyro_bias_z"
                    + " accel_bias_x accel_bias_y accel_bias_z mag_n mag_e mag_d mag_x mag_y mag_z",
            "166 PROTOCOL_ATT_EKF_ATTI uint16_t roll pitch yaw rate_x rate_y rate_z misc_status",
            "168 CONTROL_COMMAND uint8_t command",
            "169 ANCHOR_DATA uint32_t lat lon uint16_t speed uint8_t state",
            "170 RECORD_ROUTE_DATA uint16_t recorded_count uint8_t state",
            "171 NAVIGATION_DATA uint16_t next_wp_index speed uint8_t state",
            "172 CRUISE_DATA uint16_t target_hdg target_speed current_hdg uint8_t state",
            "173 FIRMWARE_INFO_REQUEST uint8_t target_system target_component",
            "174 FIRMWARE_UPDATE uint32_t version build size uint8_t target_system target_component",
            "175 SERIAL_NUMBER_REQUEST uint8_t target_system target_component",
            "176 SERIAL_NUMBER uint8_t is_activated serial_number[12]",
            "177 GPS_MODULE_INFO_REQUEST uint8_t target_system target_component",
            "178 GPS_MODULE_INFO uint8_t type",
            "179 DEVICE_ACTIVATION_REQUEST uint8_t target_system target_component serial_number[13]",
            "180 DEVICE_ACTIVATION uint32_t timestamp uint8_t target_system target_component",
            "181 DEVICE_ACTIVATED_ACK uint8_t target_system target_component",
            "182 MODE_ENABLE uint16_t control_mode_enable_flag function_enable_flag",
            "183 COMMAND_SHORT uint16_t command uint8_t target_system target_component",
            "184 REALTIME_DATA float param3 param4 uint32_t param5 param6 uint16_t param1 param2"
                    + " uint8_t target_system target_component",
            "185 TROLLING_MOTOR_STATUS int16_t motor_output steering_motor_output voltage_battery current_battery"
                    + " uint16_t component_present component_health mode_flag1 mode_flag2 error uint8_t is_motor_on motor_speed",
            "187 NEW_COMMAND_LONG_ACK uint16_t command uint8_t result seq",
    };

    /**
     * CRC_EXTRA per msgid, -1 for an unknown id.
     */
    private static final int[] EXTRA = new int[256];

    static {
        java.util.Arrays.fill(EXTRA, -1);
        for (String definition : DEFINITIONS) {
            String[] words = definition.split(" ");
            int crc = accumulate(words[1] + " ", 0xFFFF);
            String type = null;
            for (int i = 2; i < words.length; i++) {
                String word = words[i];
                if (word.endsWith("_t") || word.equals("float") || word.equals("char")) {
                    type = word;
                    continue;
                }
                int bracket = word.indexOf('[');
                crc = accumulate(type + " " + (bracket < 0 ? word : word.substring(0, bracket)) + " ", crc);
                if (bracket >= 0) {
                    crc = accumulate(Integer.parseInt(word.substring(bracket + 1, word.length() - 1)), crc);
                }
            }
            EXTRA[Integer.parseInt(words[0])] = (crc & 0xFF) ^ (crc >> 8);
        }
    }

    private MAVLinkCRC() {
    }

    /**
     * Adds one byte (low 8 bits of b) to crc; a new checksum starts from 0xFFFF.
     */
    static int accumulate(int b, int crc) {
        int tmp = (b ^ crc) & 0xFF;
        tmp ^= (tmp << 4) & 0xFF;
        return ((crc >> 8) ^ (tmp << 8) ^ (tmp << 3) ^ (tmp >> 4)) & 0xFFFF;
    }

    private static int accumulate(String s, int crc) {
        for (int i = 0; i < s.length(); i++) {
            crc = accumulate(s.charAt(i), crc);
        }
        return crc;
    }

    /**
     * CRC_EXTRA of msgid, or -1 when no message with that id is known.
     */
    static int extra(int msgid) {
        return msgid >= 0 && msgid < EXTRA.length ? EXTRA[msgid] : -1;
    }
}
