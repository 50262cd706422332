package im.helmsman.helmsmanandroid.inet.model;

/**
 * The latest Android release as the server announces it; read by AppVersionUtils.
 */
public class AppVersionInfoResultModel {
    private int version_code;
    private String version_name;
    /**
     * Where the new version can be downloaded.
     */
    private String url;
    private String description;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
