/*
 * Lists the user's own routes and followed users' routes, and starts a route download, through
 * RequestInetUtils. Both list requests report to the same pair of callbacks on the listener given
 * at construction, so the listener can't tell which list arrived unless it tracks the last request
 * itself. The download call passes no callback, so the listener hears nothing from it.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.model.MyRouteModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetMyRouteListener;

import retrofit2.Response;

public class MyRouteModelImp implements MyRouteModel {

    private OnGetMyRouteListener onGetMyRouteListener;

    public MyRouteModelImp(OnGetMyRouteListener onGetMyRouteListener) {
        this.onGetMyRouteListener = onGetMyRouteListener;
    }

    @Override
    public void getMyRoute(int page, int pageSize) {
        // Own routes come from the getMyMessage request, the same one MyShareRouteModelImp uses.
        RequestInetUtils.instance().getMyMessage(page, pageSize, new Callback<LikeRouteListModel>() {
            @Override
            public void onResponse(Response<LikeRouteListModel> data) {
                onGetMyRouteListener.onGetMyRouteDataSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onGetMyRouteListener.onGetMyRouteDataFailed(errorCode.getMessage());
            }
        });
    }

    @Override
    public void getFansRoute(int page, int pageSize) {
        RequestInetUtils.instance().getMyFollowedMessage(pageSize, page, new Callback<LikeRouteListModel>() {
            @Override
            public void onResponse(Response<LikeRouteListModel> data) {
                // Reuses getMyRoute's success callback, so a followed-route page arrives exactly
                // like an own-route page.
                onGetMyRouteListener.onGetMyRouteDataSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onGetMyRouteListener.onGetMyRouteDataFailed(errorCode.getMessage());
            }
        });
    }

    @Override
    public void downLoadRouteById(int routeId, int userId) {
        // No callback is supplied, so neither the listener nor the caller learns whether the
        // download finished or failed.
        RequestInetUtils.instance().downLoadRouteById(routeId, userId, null);
    }

}
