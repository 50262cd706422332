/*
 * A mission with type RECORD_TYPE and no data of its own.
 */
package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

public class HMRecordMission extends HMMission {
    public HMRecordMission() {
        super(MissionType.RECORD_TYPE);
    }
}
