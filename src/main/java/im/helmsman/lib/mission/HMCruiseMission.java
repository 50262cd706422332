/*
 * A mission with type CRUISE_TYPE and no data of its own.
 */
package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

public class HMCruiseMission extends HMMission {
    public HMCruiseMission() {
        super(MissionType.CRUISE_TYPE);
    }
}
