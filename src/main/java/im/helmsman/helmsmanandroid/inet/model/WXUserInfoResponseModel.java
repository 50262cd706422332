package im.helmsman.helmsmanandroid.inet.model;

/**
 * WeChat user info. The field names are WeChat's JSON keys.
 */
public class WXUserInfoResponseModel {
    private String headimgurl;
    private int sex;
    private String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
