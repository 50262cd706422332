package im.helmsman.helmsmanandroid.inet.model;

/**
 * A user looked up by user name; only the id is read.
 */
public class GetUserInfoByUserNameResultModel {
    private int id;

    public int getId() {
        return id;
    }
}
