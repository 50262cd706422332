package im.helmsman.helmsmanandroid.inet.model;

/**
 * WeChat OAuth access token reply. The field names are WeChat's JSON keys.
 */
public class GetAccessTokenResponseModel {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
