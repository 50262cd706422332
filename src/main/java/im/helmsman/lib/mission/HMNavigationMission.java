/*
 * A mission with type NAVIGATION_TYPE and no data of its own.
 */
package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

public class HMNavigationMission extends HMMission {
    public HMNavigationMission() {
        super(MissionType.NAVIGATION_TYPE);
    }
}
