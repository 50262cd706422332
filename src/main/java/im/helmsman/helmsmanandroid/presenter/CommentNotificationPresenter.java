/*
 * Pages through comment notifications for the current user. getCommentNotification sends the
 * stored sinceId and page. On success it takes the new sinceId from the response and advances page
 * by one, so repeated calls walk forward through the pages. refresh resets both to the first page
 * before fetching, and loadMore simply repeats the fetch with the advanced state.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.CommentNotificationResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.CommentNotificationView;

import retrofit2.Response;

public class CommentNotificationPresenter extends BasePresenter<CommentNotificationView> {
    private int page;
    private int sinceId;

    public CommentNotificationPresenter() {
        page = 1;
        sinceId = 0;
    }

    public void getCommentNotification() {
        RequestInetUtils.instance().getCommentsNotification(sinceId, page, new Callback<CommentNotificationResultModel>() {
            @Override
            public void onResponse(Response<CommentNotificationResultModel> response) {
                // With no view attached the response is dropped and neither sinceId nor page
                // changes, so the same page is fetched next time.
                if (view == null)
                    return;
                CommentNotificationResultModel result = response.body();
                sinceId = result.getSince_id();
                // Compares against page before it is incremented; fetching page 1 with next_page 2
                // enables load more.
                if (result.getNext_page() > page) {
                    view.enableLoadMore();
                } else {
                    view.disableLoadMore();
                }
                page = page + 1;
                view.initListView(result.getComments());

            }

            @Override
            public void onFailure(ErrorCode code) {
                if (view != null) {
                    // Failure leaves page and sinceId untouched, so a retry fetches the same page.
                    view.loadDataFaile(code.getMessage());
                    view.showLoadDataFaileMessage(code.getMessage());
                }
            }
        });

    }

    public void refresh() {
        page = 1;
        sinceId = 0;
        getCommentNotification();
    }

    public void loadMore() {
        getCommentNotification();
    }


}
