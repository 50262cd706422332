/*
 * Pages through favourite-message notifications. getFravouriteMessageNotifitcations sends the
 * stored sinceId and page, and on success records the server's next page and sinceId. loadMore
 * advances page before fetching and a failure steps it back, while refresh returns to page 1 with
 * sinceId 0.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FavouriteNotifitcationMessageListResultModel;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.FavouriteMessageView;

import retrofit2.Response;

public class FavouriteMessagePresenter extends BasePresenter<FavouriteMessageView> {
    private int page;
    private int sinceId;
    private int nextPage;

    public FavouriteMessagePresenter() {
        page = 1;
        sinceId = 0;
        nextPage = 1;
    }

    public void getFravouriteMessageNotifitcations() {
        RequestInetUtils.instance().getFravouriteMessageNotifitcations(sinceId, page, new Callback<FavouriteNotifitcationMessageListResultModel>() {
            @Override
            public void onResponse(Response<FavouriteNotifitcationMessageListResultModel> response) {
                // Paging state is updated even when no view is attached.
                nextPage = response.body().getNext_page();
                sinceId = response.body().getSince_id();
                if (view != null) {
                    view.initListView(response.body().getMessages());
                    // Load more stays on while the server's next page is past the current one;
                    // page 2 with next_page 3 enables it.
                    if (nextPage > page) {
                        view.enableLoadMore();
                    } else {
                        view.disableLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ErrorCode code) {
                // Undoes loadMore's increment so a retry asks for the same page; e.g. a failed
                // request for page 3 leaves page at 2, while page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                if (view != null) {
                    view.showLoadDataFaileMessage(code.getMessage());
                }
            }
        });
    }
    public void refresh(){
        page=1;
        sinceId=0;
        nextPage=1;
        getFravouriteMessageNotifitcations();
    }
    public void loadMore(){
        page=page+1;
        getFravouriteMessageNotifitcations();
    }
}
