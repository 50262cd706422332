/*
 * Drives a comment thread screen: fill or refresh the list, toggle load-more, and report outcomes
 * of fetching, route download and deletion.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.CommentContentResultModel;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface CommentContentView extends MvpView {
    void initListView(CommentListModel commentListModel);
    /**
     * Paired with enableLoadMore below to switch paging off and on.
     */
    void diableLoadMore();
    void enableLoadMore();
    void getMessageSuccess(CommentContentResultModel data);
    void showGetDatasFaileMessage(String msg);


    void refreshListView();

    void showDownLoadRouteFailedMessage(String msg);

    void showDownLoadRouteSuccessMessage();

    void showDeleteCommentFailed(String msg);
}
