/*
 * Declares paged follower and following lists, and following a user by id.
 */
package im.helmsman.helmsmanandroid.model;

public interface FriendsModel {
    void getMyFollower(int page, int pageSize);

    void getMyFollowing(int page, int perpage);

    void followUserByUserId(int userId);
}
