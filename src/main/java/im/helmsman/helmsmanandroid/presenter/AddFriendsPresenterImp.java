/*
 * Searches users by name page by page and follows them. The work is done by an AddFriendsModel,
 * which reports back through the OnSearchFrinedListener callbacks this class implements. A new
 * search resets the page to 1 and before_id. Each successful result stores the server's next_page
 * and since_id, so loadMoreFriendsByUserName can fetch the following page of the same query.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.text.TextUtils;

import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.model.AddFriendsModel;
import im.helmsman.helmsmanandroid.model.imp.AddFriendsModelImp;
import im.helmsman.helmsmanandroid.model.imp.StartModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnSearchFrinedListener;
import im.helmsman.helmsmanandroid.ui.view.AddFriendsView;

import java.util.ArrayList;

public class AddFriendsPresenterImp extends BasePresenter<AddFriendsView>
        implements OnSearchFrinedListener {
    private AddFriendsModel model;
    /**
     * Holds the since_id from the last result and is sent with later page requests of the same
     * query.
     */
    private int before_id;
    /**
     * Holds the server's next_page value. More pages exist only while it exceeds page: with page 1
     * and next_page 2 load-more opens, and after page 2 returns next_page 2 it closes.
     */
    private int next_id;
    private int page = 1;
    /**
     * Remembered because the failure callback receives only an error string, yet must reset this
     * user's button.
     */
    private int followingId;

    public AddFriendsPresenterImp() {
        model = new AddFriendsModelImp();
    }

    /**
     * The last non-empty query, reused by loadMoreFriendsByUserName.
     */
    private String userName;

    public void searchFriendsByUserName(String username) {
        page = 1;
        before_id = 0;
        searchFriends(username, before_id, page);
    }

    private void searchFriends(final String search_text, int before, int page) {
        // An empty query shows an empty list without a network call and leaves userName unchanged.
        if (TextUtils.isEmpty(search_text)) {
            FindFriendsResultModel emptyMode = new FindFriendsResultModel();
            emptyMode.setUsers(new ArrayList<>());
            if (view != null) {
                view.loadDataToList(emptyMode);
                view.closeLoadMore();
            }
        } else {
            model.searchFriendsByUserName(search_text, before, page, this);
            this.userName = search_text;
        }
    }

    public void loadMoreFriendsByUserName() {
        if (next_id > page) {
            // The pre-increment makes page equal the page being requested, which the next
            // onSearchFriendsSuccess compares against next_page.
            model.searchFriendsByUserName(userName, before_id, ++page, this);
        }
    }

    public void followFriendById(int id) {
        followingId = id;
        model.followFriendById(id, this);
        if (view != null) {
            // The button changes with true as soon as the request starts. Success later calls
            // changeFollowBtnState with false, and failure calls cancelFollowBtnLoading.
            view.changeFollowBtnState(id, true);
        }
    }

    @Override
    public void onSearchFriendsSuccess(FindFriendsResultModel resultModel) {
        if (view != null) {
            view.loadDataToList(resultModel);
            next_id = resultModel.getNext_page();
            before_id = resultModel.getSince_id();
            view.loadMoreComplete();
            if (next_id > page) {
                view.openLoadMode();
            } else {
                view.closeLoadMore();
            }
        }
    }

    @Override
    public void onSearchFriendsError(String error) {
        if (view != null) {
            view.showLoadDataErrorMsg(error);
        }
    }

    @Override
    public void onFollowUserSuccessListener(FollowerUserModel model) {
        if (view != null) {
            view.changeFollowBtnState(model.getId(), false);
            // After a follow succeeds, contacts are downloaded again. This happens only while a
            // view is attached.
            StartModelImp imp = new StartModelImp();
            imp.downloadContacts();
        }
    }

    @Override
    public void onFollowUserFailedListener(String error) {
        if (view != null) {
            view.cancelFollowBtnLoading(followingId);
            view.showLoadDataErrorMsg(error);
        }
    }
}
