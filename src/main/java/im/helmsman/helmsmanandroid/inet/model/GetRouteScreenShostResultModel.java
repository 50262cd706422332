/*
 * Holds two strings from a route screenshot result: an encoded polyline, which the sample shows
 * may be empty, and a screenshot URL. It has only getters and setters.
 */
package im.helmsman.helmsmanandroid.inet.model;

public class GetRouteScreenShostResultModel {

    /**
     * encoded_polyline :
     * screenshot_url : xxxxxxxxxxxxxx
     */

    private String encoded_polyline;
    private String screenshot_url;

    public String getEncoded_polyline() {
        return encoded_polyline;
    }

    public void setEncoded_polyline(String encoded_polyline) {
        this.encoded_polyline = encoded_polyline;
    }

    public String getScreenshot_url() {
        return screenshot_url;
    }

    public void setScreenshot_url(String screenshot_url) {
        this.screenshot_url = screenshot_url;
    }
}
