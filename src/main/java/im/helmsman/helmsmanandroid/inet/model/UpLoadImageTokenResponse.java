package im.helmsman.helmsmanandroid.inet.model;

/**
 * Holds an upload_token and a key as plain strings, with one getter and one setter for each.
 */
public class UpLoadImageTokenResponse {

    /**
     * upload_token : <upload-token>
     * key : <key>
     */

    private String upload_token;
    private String key;

    public String getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
