/*
 * Drives a user profile screen. The header takes avatar, name and follower counts. A paged message
 * list can be appended to or refreshed, and its load-more and refresh steps are marked complete.
 * The caller also sets the follow button's text and state.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface FriendsMessageInfoView extends MvpView {
    void setAvatar(String url);
    void setFriendName(String userName);
    /**
     * Receives an id despite the get prefix, and returns void.
     */
    void getUserId(int userId);
    void setFollowerCount(int count);
    void setFollowingCount(int count);
    void addDataTolistView(List<GetFriendsMessageResultModel.MessagesBean> messages);
    void disableLoadMore();
    void enableLoadMore();
    void loadDataFailed(String msg);
    void refreshListView(List<GetFriendsMessageResultModel.MessagesBean> messses);
    void hideProgressBar();

    void loadmoreComplete();

    void refreshComplete();

    void showFollowFailedMessage(String msg);

    void hideFollowTextView();

    void showFollowTextView();

    void changeFollowTextViewState(String text,boolean isFollowed);

    void showCacncelFollowUserFailedMessage(String msg);

    void showNoMoreMessageMessage();

    void setContent(String content);
}
