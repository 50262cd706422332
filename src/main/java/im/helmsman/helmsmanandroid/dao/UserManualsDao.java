/*
 * LitePal row pairing a manual's numeric id with the URL it is downloaded from. The two-argument
 * constructor fills both, while the empty one leaves the URL null and the id 0 for the setters.
 */
package im.helmsman.helmsmanandroid.dao;

import org.litepal.crud.DataSupport;

public class UserManualsDao extends DataSupport {
    private String downloadUrl;
    private int manualsId;

    public UserManualsDao(String downloadUrl, int manualsId) {
        this.downloadUrl = downloadUrl;
        this.manualsId = manualsId;
    }

    public UserManualsDao() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getManualsId() {
        return manualsId;
    }

    public void setManualsId(int manualsId) {
        this.manualsId = manualsId;
    }
}
