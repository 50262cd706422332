/*
 * A mission with type ANCHOR_TYPE and no data of its own.
 */
package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

public class HMAnchorMission extends HMMission {
    public HMAnchorMission() {
        super(MissionType.ANCHOR_TYPE);
    }
}
