package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

public class HMUpdateBoatControlFirmwareMission extends HMMission{
    /** 固件数据,范围从 0-255 */
    private short[] firmwaredatas;

    /** 固件版本 */
    private int version;
    /** 固件build 号 */
    private int build;

    public HMUpdateBoatControlFirmwareMission() {
        super(MissionType.UPDATE_BOATCONTROL_FIRMWARE);
    }

    public short[] getFirmwaredatas() {
        return firmwaredatas;
    }

    public void setFirmwaredatas(short[] firmwaredatas) {
        this.firmwaredatas = firmwaredatas;
    }

    public void setFirmwaredatas(byte[] bytes){
        firmwaredatas =new short[bytes.length];
        for(int i=0;i<bytes.length;i++) {
            firmwaredatas[i]= (short) (bytes[i] & 0xFF);
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }
}
