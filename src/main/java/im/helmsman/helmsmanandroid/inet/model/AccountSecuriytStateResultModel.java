package im.helmsman.helmsmanandroid.inet.model;

/**
 * Which sign-in methods are linked to the account. The field names are the JSON keys.
 */
public class AccountSecuriytStateResultModel {
    private String email;
    private boolean email_is_verified;
    private String fb_id;
    private String wx_union_id;
    private boolean password_is_null;

    public String getEmail() {
        return email;
    }

    public boolean isEmail_is_verified() {
        return email_is_verified;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getWx_union_id() {
        return wx_union_id;
    }

    public boolean isPassword_is_null() {
        return password_is_null;
    }
}
