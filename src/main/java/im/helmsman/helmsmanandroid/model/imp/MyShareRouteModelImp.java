/*
 * Fetches the user's shared routes through the getMyMessage request. The success or failure is
 * sent to the listener passed with the call: the body on success, the error message on failure. No
 * state is kept between calls.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.model.MyShareRouteModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetMyShareRouteListener;

import retrofit2.Response;

public class MyShareRouteModelImp implements MyShareRouteModel {

    @Override
    public void getMyShareRoute(int page, int pageSize, final OnGetMyShareRouteListener onGetMyShareRouteListener) {
        RequestInetUtils.instance().getMyMessage(page, pageSize, new Callback<LikeRouteListModel>() {
            @Override
            public void onResponse(Response<LikeRouteListModel> data) {
                onGetMyShareRouteListener.onGetMyShareRouteSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onGetMyShareRouteListener.onGetMyShareRouteFailed(errorCode.getMessage());
            }
        });
    }
}
