/*
 * Plain message object carrying a like count and a list position; both stay 0 until their setters
 * run, since no constructor takes them.
 */
package im.helmsman.helmsmanandroid.eventbusmessagemodel;

public class LikeRouteSucessMessage {
    private int likeCount;
    private int position;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
