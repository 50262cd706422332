/*
 * Shows a list of ArticlesBean items or reports, as text, a failure to fetch them.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface HelmsmanCollegeView extends MvpView {
    void initHelmsmanCollege(List<ArticlesResultModel.ArticlesBean> res);
    void showGetListError(String msg);
}
