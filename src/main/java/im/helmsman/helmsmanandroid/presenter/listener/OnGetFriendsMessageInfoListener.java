/*
 * Callbacks for three requests about another user: fetching their messages, cancelling a follow
 * and loading their user info, each with a success method taking its result model and a failure
 * method taking a message.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.CancelFollowUserResultModel;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserInfoResultModel;

public interface OnGetFriendsMessageInfoListener {
    public void onGetFriendMessageSuccess(GetFriendsMessageResultModel model);

    public void onGetFriendMessageFailed(String msg);

    public void onCancelFollowUserSuccessListener(CancelFollowUserResultModel model);

    public void onCancelFollowUserFailedListener(String msg);

    public void onGetUserInfoSuccesslistener(UserInfoResultModel model);

    public void onGetUserInfoFailedListener(String msg);
}
