/*
 * Loads a paged route list through MyRouteModelImp, which reports back through the
 * OnGetMyRouteListener callbacks. A refresh resets page and sinceId; the first non-empty reply
 * fixes sinceId to the id of its first message and replaces the list, and later pages are
 * appended. List updates go to the view passed to the constructor, while login feedback goes to
 * the view attached through BasePresenter.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.os.Handler;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.inet.model.TokenResponse;
import im.helmsman.helmsmanandroid.model.MyRouteModel;
import im.helmsman.helmsmanandroid.model.imp.MyRouteModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetMyRouteListener;
import im.helmsman.helmsmanandroid.ui.view.MyRouteView;

import retrofit2.Response;

public class MyRoutePresenterImp extends BasePresenter<MyRouteView> implements OnGetMyRouteListener {
    public static final int GET_MY_ROUTE = 0;
    public static final int HOME_ROUTE = 1;
    private MyRouteModel myRouteModel;
    private MyRouteView myRouteView;
    /**
     * 0 (GET_MY_ROUTE) calls getMyRoute and 1 (HOME_ROUTE) calls getFansRoute; any other value
     * sends no request.
     */
    private int tag = 0;
    private int page;
    /**
     * Starts at 0 and is set only from replies, so loading more before the first reply does
     * nothing.
     */
    private int nextPage;
    private int sinceId;

    public MyRoutePresenterImp(MyRouteView myRouteView, int tag) {
        myRouteModel = new MyRouteModelImp(this);
        this.myRouteView = myRouteView;
        this.tag = tag;
    }

    public void login(String username, String password) {

        RequestInetUtils.instance().login(username, password, new Callback<TokenResponse>() {
            @Override
            public void onResponse(Response<TokenResponse> response) {

                if (view != null) {
                    view.dimissLoginProgress();
                    // The list reload is delayed 200 ms on a Handler bound to the looper of the
                    // thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMyRouteListData();
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {

                if (view != null) {
                    view.showLoginFaileMessage(errorCode.getMessage());
                    view.dimissLoginProgress();
                }
            }
        });
    }

    public void getMyRouteListData() {
        page = 1;
        sinceId = 0;
        switch (tag) {
            case GET_MY_ROUTE:
                myRouteModel.getMyRoute(page, sinceId);
                break;
            case HOME_ROUTE:
                myRouteModel.getFansRoute(page, sinceId);
                break;
        }
    }

    public void loadMoreMyRouteListData() {
        // After page 1, a reply with next_page 2 allows page 2, while next_page 1 or 0 stops
        // paging; sinceId is kept so later pages are requested against the same first item.
        if (nextPage > page) {
            page++;
            switch (tag) {
                case GET_MY_ROUTE:
                    myRouteModel.getMyRoute(page, sinceId);
                    break;
                case HOME_ROUTE:
                    myRouteModel.getFansRoute(page, sinceId);
                    break;
            }
        }
    }
    public void downLoadRouteById(int id,int version) {
        myRouteModel.downLoadRouteById(id,version);
    }

    @Override
    public void onGetMyRouteDataSuccess(LikeRouteListModel model) {
        myRouteView.hideProgress();
        nextPage = model.getNext_page();
        if (model.getMessages().size() > 0) {
            // sinceId 0 marks a fresh refresh, so this reply replaces the list instead of
            // appending to it.
            if (sinceId == 0) {
                sinceId = model.getMessages().get(0).getId();
                myRouteView.setRecyclerView(model.getMessages());
            } else {
                myRouteView.addDataToRecycler(model.getMessages());
            }
            myRouteView.enableLoadMore();
            myRouteView.loadmoreComplete();
            myRouteView.refreshComplete();
        } else {
            // An empty reply, whether on a refresh or a later page, turns load-more off and shows
            // the empty-boat icon.
            myRouteView.disableLoadMore();
            myRouteView.showEmpyBoatIcon();
            myRouteView.loadmoreComplete();
            myRouteView.refreshComplete();
        }
    }


    @Override
    public void onGetMyRouteDataFailed(String errorMsg) {
        myRouteView.hideProgress();
        myRouteView.showGetDataErrorMsg(errorMsg);
        myRouteView.disableLoadMore();
        myRouteView.refreshComplete();
    }
}
