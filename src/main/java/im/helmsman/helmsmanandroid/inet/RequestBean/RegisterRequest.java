package im.helmsman.helmsmanandroid.inet.RequestBean;

/**
 * Registration request body. It is filled by Gson from a JSON object, so it needs no accessors,
 * and the field names must stay the JSON keys.
 */
public class RegisterRequest {
    private String username;
    private String email;
    private String password;
}
