/*
 * Plain message object with a list position and a download count. A sender that sets neither
 * leaves them at -1 and 0, so a receiver can tell an unset position from position 0.
 */
package im.helmsman.helmsmanandroid.eventbusmessagemodel;

public class DowloadCompleteMessage {
    private int listDataPosition = -1;
    private int downLoadCount = 0;

    public int getDownLoadCount() {
        return downLoadCount;
    }

    public void setDownLoadCount(int downLoadCount) {
        this.downLoadCount = downLoadCount;
    }

    public int getListDataPosition() {
        return listDataPosition;
    }

    public void setListDataPosition(int listDataPosition) {
        this.listDataPosition = listDataPosition;
    }
}
