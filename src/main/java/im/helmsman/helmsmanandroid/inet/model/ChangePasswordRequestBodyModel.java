package im.helmsman.helmsmanandroid.inet.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a password change. The new password goes under the JSON key "new", which is a
 * Java keyword, so that one field is renamed and mapped back with @SerializedName.
 */
public class ChangePasswordRequestBodyModel {
    @SerializedName("new")
    private String newX;
    private String old;

    public void setNewX(String newX) {
        this.newX = newX;
    }

    public void setOld(String old) {
        this.old = old;
    }
}
