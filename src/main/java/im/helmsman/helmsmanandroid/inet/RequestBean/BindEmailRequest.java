package im.helmsman.helmsmanandroid.inet.RequestBean;

/**
 * Request body for binding an email. The field names are the JSON keys.
 */
public class BindEmailRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
