package im.helmsman.helmsmanandroid.inet.model;

/**
 * The current launch image: name identifies it, url is where to fetch it.
 */
public class LaunchImageResponse {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
