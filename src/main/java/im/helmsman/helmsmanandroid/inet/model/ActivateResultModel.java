/*
 * Plain holder for an activation result, filled through getters and setters with no logic of its
 * own. Its field names follow the snake_case keys in the sample above, and each one is read and
 * written independently.
 */
package im.helmsman.helmsmanandroid.inet.model;

public class ActivateResultModel {

    /**
     * id : 1
     * uuid : 5VMOJ
     * ssid : FLXFJ27GDS
     * ssid_confirmed : FLXFJ27GDS
     * product_category : 1
     * manufacturer : W
     * activate_count : 1
     * sn : W001
     * last_activate : 2016-04-12T14:55:55Z
     */

    private int id;
    private String uuid;
    private String ssid;
    /**
     * In the sample, ssid and ssid_confirmed carry the same value, but they are separate fields
     * and nothing here compares them.
     */
    private String ssid_confirmed;
    /**
     * Like activate_count, this is an int, so an unset value reads 0 and cannot be told apart from
     * a real zero.
     */
    private int product_category;
    private String manufacturer;
    private int activate_count;
    private String sn;
    /**
     * Kept as the raw string, such as 2016-04-12T14:55:55Z in the sample, so callers must parse it
     * before comparing times.
     */
    private String last_activate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getProduct_category() {
        return product_category;
    }

    public void setProduct_category(int product_category) {
        this.product_category = product_category;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getActivate_count() {
        return activate_count;
    }

    public void setActivate_count(int activate_count) {
        this.activate_count = activate_count;
    }

    public String getLast_activate() {
        return last_activate;
    }

    public void setLast_activate(String last_activate) {
        this.last_activate = last_activate;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSsid_confirmed() {
        return ssid_confirmed;
    }

    public void setSsid_confirmed(String ssid_confirmed) {
        this.ssid_confirmed = ssid_confirmed;
    }
}
