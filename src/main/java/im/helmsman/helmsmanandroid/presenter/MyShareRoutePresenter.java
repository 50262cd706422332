/*
 * Loads the user's shared routes page by page through MyShareRouteModel and pushes them to the
 * view, with this presenter registered as the listener that receives each page.
 * getMyFavouriteRoute resets paging and asks for page 1, and loadMore asks for the next page only
 * while the server-reported next page is not behind the current one. The success callback gathers
 * every received row in routesBeens. It also takes sinceId from the first row gathered, and the
 * isLoadMore flag decides whether the view's list is replaced or appended to.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.model.MyShareRouteModel;
import im.helmsman.helmsmanandroid.model.imp.MyShareRouteModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetMyShareRouteListener;
import im.helmsman.helmsmanandroid.ui.view.MyShareRouteRouteView;

import java.util.ArrayList;
import java.util.List;

public class MyShareRoutePresenter extends BasePresenter<MyShareRouteRouteView> implements OnGetMyShareRouteListener {

    /**
     * Every row received since the last reset; its first element supplies sinceId.
     */
    private List<LikeRouteListModel.MessagesBean> routesBeens = new ArrayList<>();
    private MyShareRouteModel myShareRouteModel = new MyShareRouteModelImp();
    private int page = 1;
    private int sinceId = 0;
    private boolean isLoadMore = false;
    /**
     * Starts at 0, so a loadMore before any successful page sees 0 < 1 and stops at once.
     */
    private int nextPage;

    public void getMyFavouriteRoute() {
        page = 1;
        sinceId = 0;
        isLoadMore = false;
        // Clearing here keeps sinceId taken from the first row of the new page 1 rather than from
        // older data.
        routesBeens.clear();
        myShareRouteModel.getMyShareRoute(page, sinceId, this);
    }

    public void loadMore() {
        // Paging stops when the server's next page is below the current one; e.g. after page 1
        // with next_page 2 the request goes out for page 2.
        if (nextPage < page) {
            if (view != null) {
                view.noMessage();
                view.LoadMoreComplete();
            }
        } else {
            page = page + 1;
            myShareRouteModel.getMyShareRoute(page, sinceId, this);
        }
        isLoadMore = true;
    }

    @Override
    public void onGetMyShareRouteSuccess(LikeRouteListModel likeRouteListModel) {
        if (view == null) {
            return;
        }
        List<LikeRouteListModel.MessagesBean> messages = likeRouteListModel.getMessages();
        if (messages.size() > 0) {
            routesBeens.addAll(messages);
            // sinceId always comes from the first gathered row, so it stays fixed across later
            // pages until the next reset.
            sinceId = routesBeens.get(0).getId();
            if (!isLoadMore) {
                view.setRecyclerViewData(messages);
            } else {
                view.addRecyclerViewData(messages);
            }
            // Only a non-empty page updates nextPage; an empty page leaves the earlier value in
            // place.
            nextPage = likeRouteListModel.getNext_page();
            view.enableLoadMore();
            view.dismissDiaLog();
            view.showRefreshSuccessMessage();
        } else {
            view.noMessage();
        }
        view.RefreshComplete();
        view.LoadMoreComplete();
    }

    @Override
    public void onGetMyShareRouteFailed(String info) {
        if (view != null) {
            view.LoadMoreComplete();
            view.RefreshComplete();
            view.dismissDiaLog();
            view.showRefreshFailedMessage(info);
        }
    }
}
