/*
 * Drives a follower list: replace or append UsersBean items, end refresh or load-more, toggle
 * paging, and report no more data, fetch errors or follow errors.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface MyFollowerView extends MvpView {
    void refreshRecyclerView(List<GetMyFollowerResultModel.UsersBean> datas);

    void loadMoreComplete();

    void refreshComplete();

    void showNoMoreDataMessage();

    void addDataToRecycler(List<GetMyFollowerResultModel.UsersBean> datas);

    void showGetDataFailedMessage(String msg);
    void enableLoadMore();
    void disableLoadMore();

    void showFollowFailedMessage(String msg);
}
