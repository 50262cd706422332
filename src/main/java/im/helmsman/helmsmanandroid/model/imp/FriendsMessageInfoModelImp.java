/*
 * Loads one user's message feed and profile and unfollows that user, each through
 * RequestInetUtils, reporting to the listener fixed at construction. Most successes forward the
 * response body and failures forward the error message. The exceptions are an unfollow success,
 * which carries no data, and a profile failure, which arrives through the feed failure callback.
 */
package im.helmsman.helmsmanandroid.model.imp;

import android.util.Log;

import com.google.gson.Gson;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.CancelFollowUserResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserInfoResultModel;
import im.helmsman.helmsmanandroid.model.FriendsMessageInfoModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetFriendsMessageInfoListener;

import retrofit2.Response;

public class FriendsMessageInfoModelImp implements FriendsMessageInfoModel {

    private OnGetFriendsMessageInfoListener listener;

    public FriendsMessageInfoModelImp(OnGetFriendsMessageInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFriendsMessageByUserId(int userId, int page, int pageSize) {
        RequestInetUtils.instance().getFriendsMessageByUserId(userId, page, pageSize, new Callback<GetFriendsMessageResultModel>() {
            @Override
            public void onResponse(Response<GetFriendsMessageResultModel> data) {
                listener.onGetFriendMessageSuccess(data.body());
                // Serializes the body with Gson and logs it at error level, after the listener has
                // already run.
                Log.e("onResponse", new Gson().toJson(data.body()));
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                listener.onGetFriendMessageFailed(errorCode.getMessage());
            }
        });
    }

    @Override
    public void cancelFollowUserByUserId(int userId) {
        RequestInetUtils.instance().cancelFollowUserbyId(userId, new Callback<CancelFollowUserResultModel>() {
            @Override
            public void onResponse(Response<CancelFollowUserResultModel> data) {
                // The response is not forwarded; the listener receives null and must treat any
                // call as success.
                listener.onCancelFollowUserSuccessListener(null);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                listener.onCancelFollowUserFailedListener(errorCode.getMessage());
            }
        });
    }

    @Override
    public void getUserInfoByUserId(int userId) {
        RequestInetUtils.instance().getUserInfoById(userId, new Callback<UserInfoResultModel>() {
            @Override
            public void onResponse(Response<UserInfoResultModel> data) {
                listener.onGetUserInfoSuccesslistener(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // Shares the message-feed failure callback, so a failed profile load looks the
                // same to the listener as a failed feed load.
                listener.onGetFriendMessageFailed(errorCode.getMessage());
            }
        });
    }
}
