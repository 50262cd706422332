/*
 * Declares a paged user search by name and following a user by id, both reporting results through
 * the listener passed with each call.
 */
package im.helmsman.helmsmanandroid.model;

import im.helmsman.helmsmanandroid.presenter.listener.OnSearchFrinedListener;

public interface AddFriendsModel {
    void searchFriendsByUserName(String userName, int page, int pageSize, OnSearchFrinedListener onSearchFrinedListener);
    void followFriendById(int userId, OnSearchFrinedListener onSearchFrinedListener);
}
