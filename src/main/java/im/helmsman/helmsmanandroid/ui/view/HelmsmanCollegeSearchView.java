/*
 * Shows a list of ResultsBean search results or reports a failure to fetch them.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.ZendeskManualsListModelResult;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface HelmsmanCollegeSearchView extends MvpView {
    void initHelmsmanCollege(List<ZendeskManualsListModelResult.ResultsBean> res);
    void showGetListError(String msg);
}
