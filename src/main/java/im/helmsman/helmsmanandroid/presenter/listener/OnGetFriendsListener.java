/*
 * Callbacks for loading the user's followers and followings and for following a user; both list
 * loads deliver the same GetMyFollowerResultModel type, and every failure carries only a message.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;

public interface OnGetFriendsListener {
    public void onGetMyFollowerSuccessListener(GetMyFollowerResultModel model);

    public void onGetMyFollowerFailedlistener(String msg);

    public void onGetMyFollowingSuccessListener(GetMyFollowerResultModel model);

    public void onGetMyFollowingFailedListener(String msg);

    public void onFollowSuccessListener(FollowerUserModel model);

    public void onFollowFailedListener(String msg);
}
