/*
 * Holds two registration ID strings, one with an fcm_ prefix and one plain, with a getter and
 * setter for each and no other logic.
 */
package im.helmsman.helmsmanandroid.inet.RequestBean;

public class UploadRegistrationRequestBean {

    private String fcm_registrationID;

    private String registrationID;

    public String getFcm_registrationID() {
        return fcm_registrationID;
    }

    public void setFcm_registrationID(String fcm_registrationID) {
        this.fcm_registrationID = fcm_registrationID;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }
}
