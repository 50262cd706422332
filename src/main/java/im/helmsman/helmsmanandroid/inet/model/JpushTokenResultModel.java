/*
 * Carries an app_key and master_secret pair as plain strings, with a getter and setter each and
 * nothing that checks their values.
 */
package im.helmsman.helmsmanandroid.inet.model;

public class JpushTokenResultModel {

    /**
     * app_key : <app-key>
     * master_secret : <master-secret>
     */

    private String app_key;
    private String master_secret;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getMaster_secret() {
        return master_secret;
    }

    public void setMaster_secret(String master_secret) {
        this.master_secret = master_secret;
    }
}
