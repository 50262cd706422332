package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

/**
 * Load more is switched by two calls, closeLoadMore and openLoadMode, rather than by a flag.
 */
public interface AddFriendsView extends MvpView {
    void dismissFollowingDialog();
    void showFollowingDialog();
    /**
     * position is the list row whose follow button changes, and isFollowing is its new state.
     */
    void changeFollowBtnState(int position,boolean isFollowing);

    /**
     * Stops the spinner of the user with this id and leaves the follow state as it was.
     */
    void cancelFollowBtnLoading(int id);

    void loadDataToList(FindFriendsResultModel result);

    void closeLoadMore();

    void openLoadMode();

    void loadMoreComplete();

    void showLoadDataErrorMsg(String msg);
}
