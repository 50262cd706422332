/*
 * Backs the profile screen of another user: their profile details, a paged list of their messages,
 * and follow or unfollow actions. Requests go through FriendsMessageInfoModelImp and
 * FriendsModelImp, both built with this presenter, and results come back through the listener
 * methods here; a username lookup goes straight to RequestInetUtils. The paging state (page,
 * sinceId, nextPage) is set by the message methods and callbacks, and isLoadMore tells the success
 * callback whether to replace or append the list. After a follow or unfollow succeeds, the contact
 * list is downloaded again through a new StartModelImp.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.CancelFollowUserResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.inet.model.GetUserInfoByUserNameResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserInfoResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.model.FriendsMessageInfoModel;
import im.helmsman.helmsmanandroid.model.FriendsModel;
import im.helmsman.helmsmanandroid.model.imp.FriendsMessageInfoModelImp;
import im.helmsman.helmsmanandroid.model.imp.FriendsModelImp;
import im.helmsman.helmsmanandroid.model.imp.StartModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetFriendsListener;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetFriendsMessageInfoListener;
import im.helmsman.helmsmanandroid.ui.view.FriendsMessageInfoView;

import java.util.List;

import retrofit2.Response;

public class FriendMessageInfoPersenterImp extends BasePresenter<FriendsMessageInfoView> implements OnGetFriendsListener, OnGetFriendsMessageInfoListener {
    private FriendsMessageInfoModel messageInfoModel;
    private FriendsModel friendsModel;
    private int page ;
    private int sinceId ;
    /**
     * Next page reported by the server. It is 0 until the first response, so a load more before
     * any fetch finds nothing to load.
     */
    private int nextPage;
    /**
     * Set by the two loading methods and read in onGetFriendMessageSuccess to choose between
     * replacing and appending.
     */
    private boolean isLoadMore;

    public FriendMessageInfoPersenterImp() {
        page = 1;
        sinceId = 0;
        nextPage=0;
        isLoadMore = false;
        messageInfoModel = new FriendsMessageInfoModelImp(this);
        friendsModel = new FriendsModelImp(this);
    }

    /**
     * Always starts from page 1 with sinceId 0 and marks the coming response as a replacement for
     * the list.
     */
    public void getFriendsMessageInfo(int userId) {
        isLoadMore = false;
        page = 1;
        sinceId = 0;
        messageInfoModel.getFriendsMessageByUserId(userId, 0, 1);
    }

    /**
     * Requests the next page only when the server said there is one; e.g. page 1 with nextPage 2
     * asks for page 2 with the stored sinceId. Otherwise the view is told there is nothing more.
     */
    public void loadMoreFriendMessageInfo(int userId) {
        isLoadMore = true;
        //判断是否多页
        if(nextPage>page){
            page = page + 1;
            messageInfoModel.getFriendsMessageByUserId(userId, sinceId, page);
        }
        else {
            if(view!=null){
                view.showNoMoreMessageMessage();
                view.loadmoreComplete();
                view.disableLoadMore();
            }
        }

    }

    public void followFriend(int userId) {
        //关注该用户
        friendsModel.followUserByUserId(userId);
    }

    public void cancelFollowUserById(int userId) {
        messageInfoModel.cancelFollowUserByUserId(userId);
    }

    public void getUserInfoById(int Id) {
        messageInfoModel.getUserInfoByUserId(Id);
    }

    @Override
    public void onGetFriendMessageSuccess(GetFriendsMessageResultModel result) {
        if (view == null)
            return;
        // With no view attached nothing is stored, so nextPage and sinceId keep their previous
        // values.
        nextPage = result.getNext_page();
        List<GetFriendsMessageResultModel.MessagesBean> messages = result.getMessages();
        // An empty page disables load more and leaves the list contents as they are.
        if (messages.size() > 0) {
            messages.get(0).getAuthor();
            //判断是否是加载更多消息
            if (isLoadMore == false) {
                view.refreshListView(result.getMessages());
            } else {
                view.addDataTolistView(result.getMessages());
            }
            view.enableLoadMore();
            view.loadmoreComplete();
        } else {
            view.disableLoadMore();
        }
        view.refreshComplete();
        // sinceId is taken from each response handled with a view attached and is sent with the
        // next load-more request.
        sinceId = result.getSince_id();
    }

    @Override
    public void onGetFriendMessageFailed(String error) {
        // Failure disables load more and ends the refresh indicator; page and sinceId are not
        // changed here.
        if (view != null) {
            view.loadDataFailed(error);
            view.disableLoadMore();
            view.refreshComplete();
        }
    }

    @Override
    public void onCancelFollowUserSuccessListener(CancelFollowUserResultModel result) {
        if (view != null) {
            view.hideProgressBar();
            view.changeFollowTextViewState("Follow", false);
        }
        // Contacts are downloaded again after an unfollow, whether or not a view is attached.
        StartModelImp modelImp = new StartModelImp();
        modelImp.downloadContacts();

    }

    @Override
    public void onCancelFollowUserFailedListener(String error) {
        if (view != null) {
            view.showCacncelFollowUserFailedMessage(error);
            view.hideProgressBar();
        }
    }

    @Override
    public void onGetUserInfoSuccesslistener(UserInfoResultModel userModel) {
        //判断是否是本人
        boolean isSelef = UserMe.isMySelef(userModel.getId());
        //判断是否已经关注该用户
        boolean isFollowed = userModel.isIs_following();
        // Fills the profile fields, then hides the follow control on the user's own profile. For
        // anyone else it shows the control with "Unfollow" and true when already following, or
        // "Follow" and false when not.
        if (view != null) {
            String avatarUrl = userModel.getAvatar_url();
            int followerCount = userModel.getFollowers_count();
            int followingCount = userModel.getFollowing_count();
            String friendName = userModel.getUsername();
            String selfIntroduce = userModel.getAbout_me();
            view.setAvatar(avatarUrl);
            view.setFollowerCount(followerCount);
            view.setFollowingCount(followingCount);
            view.setFriendName(friendName);
            view.setContent(selfIntroduce);
            //判断FollowTextView显示状态
            String followState = "Follow";
            if (isFollowed) {
                followState = "Unfollow";
            }
            if (isSelef) {
                view.hideFollowTextView();
            } else {
                view.showFollowTextView();
            }
            view.hideProgressBar();
            view.changeFollowTextViewState(followState, isFollowed);

        }
    }

    @Override
    public void onGetUserInfoFailedListener(String error) {
        if (view != null) {
            view.loadDataFailed(error);
            view.hideProgressBar();
        }
    }

    /**
     * This and the three follower and following callbacks below are empty, so those results are
     * ignored here.
     */
    @Override
    public void onGetMyFollowerSuccessListener(GetMyFollowerResultModel result) {

    }

    @Override
    public void onGetMyFollowerFailedlistener(String error) {

    }

    @Override
    public void onGetMyFollowingSuccessListener(GetMyFollowerResultModel result) {

    }

    @Override
    public void onGetMyFollowingFailedListener(String error) {

    }

    @Override
    public void onFollowSuccessListener(FollowerUserModel userModel) {
        if (view != null) {
            // Follow success switches the control to "Unfollow" directly, without fetching the
            // profile again, and then refreshes contacts the same way an unfollow does.
            view.changeFollowTextViewState("Unfollow", true);
            view.hideProgressBar();
        }
        StartModelImp modelImp = new StartModelImp();
        modelImp.downloadContacts();
    }

    @Override
    public void onFollowFailedListener(String error) {
        if (view != null) {
            view.showFollowFailedMessage(error);
            view.hideProgressBar();
        }
    }

    /**
     * Resolves a username to its user id and hands the id to the view; failures go to the same
     * loadDataFailed message as the other loads.
     */
    public void getUserIdByUserName(String userName) {
        RequestInetUtils.instance().getUserInfoByUsername(userName, new Callback<GetUserInfoByUserNameResultModel>() {
            @Override
            public void onResponse(Response<GetUserInfoByUserNameResultModel> response) {
                int userId = response.body().getId();
                if (view != null) {
                    view.getUserId(userId);
                }
            }

            @Override
            public void onFailure(ErrorCode code) {
                if (view != null) {
                    view.loadDataFailed(code.getMessage());
                }
            }
        });
    }
}
