package im.helmsman.helmsmanandroid.inet.model;

/**
 * Reply after following a user: the id of the user now followed.
 */
public class FollowerUserModel {
    private int id;

    public int getId() {
        return id;
    }
}
