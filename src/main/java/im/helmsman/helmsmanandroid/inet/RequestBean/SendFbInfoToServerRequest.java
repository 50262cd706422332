package im.helmsman.helmsmanandroid.inet.RequestBean;

/**
 * Request body for signing in with Facebook. The field names are the JSON keys.
 */
public class SendFbInfoToServerRequest {
    private String id;
    private String email;
    private String access_token;
    private int sex;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }
}
