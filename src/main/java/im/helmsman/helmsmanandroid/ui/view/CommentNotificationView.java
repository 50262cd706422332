/*
 * Fills a list with CommentsBean items, switches load-more on or off, and reports load failures
 * through two separate methods that each take a string.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.CommentNotificationResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface CommentNotificationView extends MvpView {
    void initListView(List<CommentNotificationResultModel.CommentsBean> comments);
    void disableLoadMore();
    void enableLoadMore();
    void loadDataFaile(String message);

    void showLoadDataFaileMessage(String msg);
}
