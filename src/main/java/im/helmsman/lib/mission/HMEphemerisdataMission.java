package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

/**
 * 更新星历任务
 */
public class HMEphemerisdataMission extends HMMission {
    /** 星历数据,范围从 0-255 */
    private short[] ephemerisdata;

    public HMEphemerisdataMission() {
        super(MissionType.EPHEMERIS_DATA_TYPE);
    }

    public short[] getEphemerisdata() {
        return ephemerisdata;
    }

    public void setEphemerisdata(short[] ephemerisdata) {
        this.ephemerisdata = ephemerisdata;
    }
}
