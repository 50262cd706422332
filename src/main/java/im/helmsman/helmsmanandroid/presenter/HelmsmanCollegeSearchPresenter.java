/*
 * Searches manuals by keyword through RequestInetUtils and passes the matching results to the
 * attached HelmsmanCollegeSearchView, or passes the failure message if the request fails. Here
 * getHelmsmanCollegeList runs a search rather than loading a fixed list.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.ZendeskManualsListModelResult;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.HelmsmanCollegeSearchView;

import retrofit2.Response;

public class HelmsmanCollegeSearchPresenter extends BasePresenter<HelmsmanCollegeSearchView> {

    public void getHelmsmanCollegeList(String keyword) {
        // The keyword is passed on unchanged. Each call issues a new request, and its response
        // lands in this callback asynchronously.
        RequestInetUtils.instance().searchZendeskManualsList(keyword, new Callback<ZendeskManualsListModelResult>() {
            @Override
            public void onResponse(Response<ZendeskManualsListModelResult> response) {
                // The response may come back after the view is gone, so nothing is shown when the
                // view is null.
                if (view != null) {
                    view.initHelmsmanCollege(response.body().getResults());
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                if (view != null) {
                    // On failure, only the ErrorCode's message is handed to the view.
                    view.showGetListError(errorCode.getMessage());
                }
            }
        });
    }
}
