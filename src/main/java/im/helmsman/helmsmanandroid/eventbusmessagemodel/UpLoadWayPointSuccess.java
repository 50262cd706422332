/*
 * Plain message object carrying one int, set through the only constructor, so every instance is
 * created with a value.
 */
package im.helmsman.helmsmanandroid.eventbusmessagemodel;

public class UpLoadWayPointSuccess {

    public UpLoadWayPointSuccess(int wayPointName) {
        this.wayPointName = wayPointName;
    }

    private int wayPointName;

    public int getWayPointName() {
        return wayPointName;
    }

    public void setWayPointName(int wayPointName) {
        this.wayPointName = wayPointName;
    }
}
