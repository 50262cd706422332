package im.helmsman.helmsmanandroid.inet.model;

/**
 * Reply to a WeChat or Facebook sign-in: the session token, and whether the account already existed.
 */
public class SendWXInfoToServerResultModel {
    private String token;
    private boolean is_registered;

    public String getToken() {
        return token;
    }

    public boolean isIs_registered() {
        return is_registered;
    }
}
