/*
 * Builds a grouped list from sections plus a map from an Integer key to each group's articles,
 * then ends the refresh or reports a load error as text.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.inet.model.SectionResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;
import java.util.Map;

public interface QuickStartView extends MvpView {
    void initListViewData(List<SectionResultModel.SectionsBean> lists1,  Map<Integer,List<ArticlesResultModel.ArticlesBean>> childList);
    void RefreshFinish();
    void loadListViewDataError(String msg);
}
