/*
 * Callbacks for a friend search and for following a found user, each reporting a result model on
 * success or a message on failure.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;

public interface OnSearchFrinedListener {
    public void onSearchFriendsSuccess(FindFriendsResultModel model);

    public void onSearchFriendsError(String msg);

    public void onFollowUserSuccessListener(FollowerUserModel model);

    public void onFollowUserFailedListener(String msg);

}
