package im.helmsman.lib.property;

/**
 * The boat's own Wi-Fi; each product sends the password change in its own message.
 */
public abstract class WifiProperty {

    private String ssid;

    public abstract void changeWifiPassword(String password);

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
