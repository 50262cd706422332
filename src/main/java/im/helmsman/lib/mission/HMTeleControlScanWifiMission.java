/*
 * Collects SSIDs from a telecontrol wifi scan, storing each only once. The waypoint-named
 * accessors return the list itself and its size, so callers see later additions.
 */
package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

import java.util.ArrayList;
import java.util.List;

public class HMTeleControlScanWifiMission extends HMMission {

    private List<String> ssids = new ArrayList<>();

    public HMTeleControlScanWifiMission() {
        super(MissionType.TELECONTROL_SCANWIFI_TYPE);
    }

    public int getWayPointCount() {
        return ssids.size();
    }

    public void addSsid(String ssid) {
        if(!ssids.contains(ssid)) {
            ssids.add(ssid);
        }
    }

    public List<String> getHmWayPoints() {
        return ssids;
    }
}
