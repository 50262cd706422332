/*
 * Holds a single fb_id string from a bind result, with one getter and one setter.
 */
package im.helmsman.helmsmanandroid.inet.model;

public class BindFaceBookResultModel {

    /**
     * fb_id : xxxxxxxxxxxxxxxx
     */

    private String fb_id;

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }
}
