package im.helmsman.helmsmanandroid.inet.model;

/**
 * Reply to a sign-in: the session token.
 */
public class TokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
