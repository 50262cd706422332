/*
 * Drives a route list: progress and login-progress display, setting or appending MessagesBean
 * items, paging control, an empty-list icon, and error messages.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.presenter.MyRoutePresenterImp;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface MyRouteView extends MvpView {
    void showProgress();
    void hideProgress();
    void setRecyclerView(List<LikeRouteListModel.MessagesBean> mMessages);
    void loadmoreComplete();
    void refreshComplete();
    void showEmpyBoatIcon();
    void enableLoadMore();
    void disableLoadMore();
    void addDataToRecycler(List<LikeRouteListModel.MessagesBean> messages);
    /**
     * The only method in this interface that returns a value; it hands the presenter to whoever
     * holds this view.
     */
    MyRoutePresenterImp getPresenter();

    void showLoginFaileMessage(String msg);

    void dimissLoginProgress();

    void showGetDataErrorMsg(String msg);
}
