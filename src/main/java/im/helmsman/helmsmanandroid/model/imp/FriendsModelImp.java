/*
 * Fetches the user's follower and following lists page by page, and follows a user, through
 * RequestInetUtils. Each outcome goes to the listener set at construction. Each operation has its
 * own success and failure callbacks, with the response body on success and the error message on
 * failure. Both lists deserialize into GetMyFollowerResultModel, so only the callback that fires
 * tells followers from followings.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.model.FriendsModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetFriendsListener;

import retrofit2.Response;

public class FriendsModelImp implements FriendsModel {

    /**
     * Receives every outcome from all three operations; set once in the constructor.
     */
    private OnGetFriendsListener onGetFriendsListener;

    public FriendsModelImp(OnGetFriendsListener onGetFriendsListener) {
        this.onGetFriendsListener = onGetFriendsListener;
    }

    @Override
    public void getMyFollower(int page, int pageSize) {
        RequestInetUtils.instance().getMyFollower(page, pageSize, new Callback<GetMyFollowerResultModel>() {
            @Override
            public void onResponse(Response<GetMyFollowerResultModel> data) {
                onGetFriendsListener.onGetMyFollowerSuccessListener(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onGetFriendsListener.onGetMyFollowerFailedlistener(errorCode.getMessage());
            }
        });
    }

    @Override
    public void getMyFollowing(int page, int perpage) {
        // perpage plays the same role as pageSize in getMyFollower and is forwarded unchanged.
        RequestInetUtils.instance().getMyFollowing(page, perpage, new Callback<GetMyFollowerResultModel>() {
            @Override
            public void onResponse(Response<GetMyFollowerResultModel> data) {
                onGetFriendsListener.onGetMyFollowingSuccessListener(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onGetFriendsListener.onGetMyFollowingFailedListener(errorCode.getMessage());
            }
        });
    }

    @Override
    public void followUserByUserId(int userId) {
        // A successful follow reports the body through onFollowSuccessListener. Callers keeping a
        // local list must update it themselves.
        RequestInetUtils.instance().followUser(userId, new Callback<FollowerUserModel>() {
            @Override
            public void onResponse(Response<FollowerUserModel> data) {
                onGetFriendsListener.onFollowSuccessListener(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onGetFriendsListener.onFollowFailedListener(errorCode.getMessage());
            }
        });
    }
}
