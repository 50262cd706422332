package im.helmsman.helmsmanandroid.inet.model;

/**
 * Reply after binding a Facebook account.
 */
public class BindFaceBookResultModel {

    /**
     * fb_id : xxxxxxxxxxxxxxxx
     */

    private int fb_id;

    public int getFb_id() {
        return fb_id;
    }

    public void setFb_id(int fb_id) {
        this.fb_id = fb_id;
    }
}
