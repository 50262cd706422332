package im.helmsman.lib.mission;

import im.helmsman.lib.mission.common.HMMission;

import java.util.ArrayList;
import java.util.List;

/**
 * 航路点任务
 */
public class HMWayPointMission extends HMMission{
    private List<HMWayPoint> hmWayPoints= new ArrayList<>();

    public HMWayPointMission() {
        super(MissionType.WAYPOINT_TYPE);
    }

    public void addWayPoint(HMWayPoint point){
        hmWayPoints.add(point);
    }

    public void addWayPoints(List<HMWayPoint> points){
        if(points != null){
            hmWayPoints.addAll(points);
        }
    }

    public int getWayPointCount(){
        return hmWayPoints.size();
    }

    public void removeAllWayPoint(){
        hmWayPoints.clear();
    }

    public void removeWayPoint(HMWayPoint point){
        hmWayPoints.remove(point);
    }

    public List<HMWayPoint> getHmWayPoints() {
        return hmWayPoints;
    }
}
