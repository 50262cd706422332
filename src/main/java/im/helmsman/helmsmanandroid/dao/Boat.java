/*
 * LitePal row describing a boat: its SSID, a mode, a firmware version, a manufacturer and a
 * disconnect-protection setting, each with a plain getter and setter that does no checks.
 */
package im.helmsman.helmsmanandroid.dao;

import org.litepal.crud.DataSupport;

public class Boat extends DataSupport {
    private String ssid = null;

    private long mode;
    private long firmwareVersion;
    private String manuFacturer;
    /**
     * A new Boat starts with 1 here, while mode and firmwareVersion start at 0 and the two strings
     * at null.
     */
    private int disconnectProtection = 1;

    public int getDisconnectProtection() {
        return disconnectProtection;
    }

    public void setDisconnectProtection(int disconnectProtection) {
        this.disconnectProtection = disconnectProtection;
    }

    public long getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(long firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getManuFacturer() {
        return manuFacturer;
    }

    public void setManuFacturer(String manuFacturer) {
        this.manuFacturer = manuFacturer;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
