/*
 * Holds a single wx_union_id string from a bind result, with one getter and one setter.
 */
package im.helmsman.helmsmanandroid.inet.model;

public class BindWxResultModel {

    /**
     * wx_union_id : xxxxxxxxxxxxxxxx
     */

    private String wx_union_id;

    public String getWx_union_id() {
        return wx_union_id;
    }

    public void setWx_union_id(String wx_union_id) {
        this.wx_union_id = wx_union_id;
    }
}
