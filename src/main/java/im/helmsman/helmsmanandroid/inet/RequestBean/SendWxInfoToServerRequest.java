package im.helmsman.helmsmanandroid.inet.RequestBean;

/**
 * Request body for signing in with or binding WeChat. The field names are the JSON keys.
 */
public class SendWxInfoToServerRequest {
    private String access_token;
    private String refresh_token;
    private String union_id;
    private String open_id;
    private int sex;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
