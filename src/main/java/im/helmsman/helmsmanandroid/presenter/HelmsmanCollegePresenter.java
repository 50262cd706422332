/*
 * Fetches an article list through RequestInetUtils and passes the articles to the attached
 * HelmsmanCollegeView, or passes the error message if the request fails.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.HelmsmanCollegeView;

import retrofit2.Response;

public class HelmsmanCollegePresenter extends BasePresenter<HelmsmanCollegeView> {

    public void getHelmsmanCollegeList() {
        // The numeric argument is passed unchanged to getArticlesList, and the result arrives
        // asynchronously in the callback below.
        RequestInetUtils.instance().getArticlesList(206471047, new Callback<ArticlesResultModel>() {
            @Override
            public void onResponse(Response<ArticlesResultModel> response) {
                // The view may be absent by the time the response arrives, so the update is
                // skipped when the view is null.
                if (view != null) {
                    view.initHelmsmanCollege(response.body().getArticles());
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                if (view != null) {
                    // Only the message of the ErrorCode reaches the view; the code itself is
                    // dropped.
                    view.showGetListError(errorCode.getMessage());
                }
            }
        });
    }
}
