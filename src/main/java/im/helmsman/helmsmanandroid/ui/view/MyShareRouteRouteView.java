/*
 * Sets or appends MessagesBean items, ends refresh or load-more, enables paging, reports the
 * refresh result, closes a dialog, and signals that there are no messages.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface MyShareRouteRouteView extends MvpView {
    void LoadMoreComplete();
    void RefreshComplete();
    void setRecyclerViewData(List<LikeRouteListModel.MessagesBean> messages);
    void enableLoadMore();
    void showRefreshFailedMessage(String msg);
    void addRecyclerViewData(List<LikeRouteListModel.MessagesBean> messages);
    void showRefreshSuccessMessage();
    void dismissDiaLog();

    void noMessage();
}
