/*
 * Declares paging a user's messages, unfollowing a user and fetching a profile, each by id.
 */
package im.helmsman.helmsmanandroid.model;

public interface FriendsMessageInfoModel {
    void getFriendsMessageByUserId(int userId, int page, int pageSize);
    void cancelFollowUserByUserId(int userId);
    void getUserInfoByUserId(int userId);
}
