/*
 * Carries out user search and follow by forwarding each call to the shared RequestInetUtils client
 * and turning its callback into listener calls. The listener is taken per call rather than stored,
 * so each request reports to whichever listener came with it. Success hands over the response
 * body; failure hands over only the error code's message text.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.model.AddFriendsModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnSearchFrinedListener;

import retrofit2.Response;

public class AddFriendsModelImp implements AddFriendsModel {
    @Override
    public void searchFriendsByUserName(String userName, int page, int pageSize, final OnSearchFrinedListener onSearchFrinedListener) {
        RequestInetUtils.instance().findFriendsByUserName(userName, page, pageSize, new Callback<FindFriendsResultModel>() {
            @Override
            public void onResponse(Response<FindFriendsResultModel> data) {
                // Passes on only the body, not the HTTP response wrapper, so status and headers
                // stay here.
                onSearchFrinedListener.onSearchFriendsSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onSearchFrinedListener.onSearchFriendsError(errorCode.getMessage());
            }
        });
    }

    @Override
    public void followFriendById(int userId, final OnSearchFrinedListener onSearchFrinedListener) {
        // Issues the same follow request as FriendsModelImp.followUserByUserId, but results go to
        // the search listener's follow callbacks.
        RequestInetUtils.instance().followUser(userId, new Callback<FollowerUserModel>() {
            @Override
            public void onResponse(Response<FollowerUserModel> data) {
                onSearchFrinedListener.onFollowUserSuccessListener(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onSearchFrinedListener.onFollowUserFailedListener(errorCode.getMessage());
            }
        });
    }
}
