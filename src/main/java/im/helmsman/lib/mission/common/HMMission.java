package im.helmsman.lib.mission.common;

public abstract class HMMission {
    /**
     * 任务准备进度接口
     */
    public interface HMMissionProgressHandler{
        void onPrepareFinish(HMMission mission);
        void onProgress(HMMission mission, float progress, float total);
    }

    /** 任务下载进度接口 */
    public interface HMMissionDownloadProgress {
        void downloadFinish(HMMission mission);
        void onProgress(HMMission mission, float progress, float total);
    }

    public HMMission(MissionType type){
        mType=type;
    }

    private MissionType mType;

    public MissionType getMissionType(){
        return mType;
    }

    public enum MissionType {
        /** 普通点任务 */
        WAYPOINT_TYPE,
        /** 定点任务 */
        ANCHOR_TYPE,
        /** 记录任务 */
        RECORD_TYPE,
        /** 航路点任务 */
        NAVIGATION_TYPE,
        /** 闭合航路点 */
        CRUISE_TYPE,

        /** 遥控扫描Wifi任务 */
        TELECONTROL_SCANWIFI_TYPE,
        FIRMWAREINFO_TYPE,

        /** 更新星历 */
        EPHEMERIS_DATA_TYPE,

        /** 更新固件 */
        UPDATE_BOATCONTROL_FIRMWARE,

    }
}
