/*
 * Plain message object with one int field that stays 0 until its setter runs; no constructor takes
 * it.
 */
package im.helmsman.helmsmanandroid.eventbusmessagemodel;

public class SendCommentSuccessMessage {
    /**
     * 在列表中的位置
     */
    private int listdataPositionl;

    public int getListdataPositionl() {
        return listdataPositionl;
    }

    public void setListdataPositionl(int listdataPositionl) {
        this.listdataPositionl = listdataPositionl;
    }
}
