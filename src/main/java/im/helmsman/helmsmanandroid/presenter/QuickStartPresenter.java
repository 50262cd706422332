/*
 * Builds the quick-start list, a set of sections each with its articles, from two kinds of network
 * request. getSectionListData stores the section list and then requests the articles for each
 * section. Each article reply is filed in childs under the section_id of its first article, and
 * the view is then redrawn with all sections and every article list received so far. The view is
 * therefore updated once for each section whose reply contains articles, in the order the replies
 * arrive.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.util.Log;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.SectionResultModel;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.QuickStartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class QuickStartPresenter extends BasePresenter<QuickStartView> {
    private List<SectionResultModel.SectionsBean> sectionsBeens = new ArrayList<>();
    /**
     * Articles keyed by section id; a section whose reply is empty never gets an entry.
     */
    private Map<Integer, List<ArticlesResultModel.ArticlesBean>> childs = new HashMap<>();


    public void getSectionListData(final int id) {
        RequestInetUtils.instance().getSectionList(id, new Callback<SectionResultModel>() {
            @Override
            public void onResponse(Response<SectionResultModel> response) {
                // Replaces the stored sections, so a later call starts from the new list while
                // childs keeps its earlier entries.
                sectionsBeens = response.body().getSections();
                // One article request per section; with sections 3 and 7, two requests go out and
                // either may answer first.
                for (SectionResultModel.SectionsBean bean : sectionsBeens) {
                    int section_id = bean.getId();
                    getArticlesList(section_id);
                    Log.e("getSectionListData", "getSectionListData");
                }
            }

            @Override
            public void onFailure(ErrorCode response) {
                Log.e("getSectionListDataerror", response.getMessage());
                if (view != null) {
                    view.loadListViewDataError(response.getMessage());
                }
            }
        });
    }

    public void getArticlesList(final int id) {
        RequestInetUtils.instance().getArticlesList(id, new Callback<ArticlesResultModel>() {
            @Override
            public void onResponse(Response<ArticlesResultModel> response) {
                ArticlesResultModel body = response.body();
                // Empty replies are skipped, since the key is read from the first article rather
                // than from the requested id.
                if (body.getArticles().size() > 0) {
                    int section_id = body.getArticles().get(0).getSection_id();
                    childs.put(section_id, body.getArticles());
                    if (view != null) {
                        // Called on each reply, so with sections 3 and 7 the view may first see
                        // only section 7's articles, then both.
                        view.initListViewData(sectionsBeens, childs);
                    }
                }
            }

            @Override
            public void onFailure(ErrorCode response) {
                if (view != null) {
                    view.loadListViewDataError(response.getMessage());
                }
            }
        });
    }
}
