package im.helmsman.helmsmanandroid.inet.model;

/**
 * Where the privacy policy is and when it last changed. update_timestamp is a long because it is saved to JSave and read back as a long.
 */
public class PrivatePolicyResultModel {
    private String url;
    private long update_timestamp;

    public String getUrl() {
        return url;
    }

    public long getUpdate_timestamp() {
        return update_timestamp;
    }
}
