/*
 * Starts a waypoint download for a route by id through MyRouteModelImp, passing itself as the
 * listener and -1 as the version argument. Both result callbacks are empty, so nothing reaches the
 * view from this presenter.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.model.MyRouteModel;
import im.helmsman.helmsmanandroid.model.imp.MyRouteModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetMyRouteListener;
import im.helmsman.helmsmanandroid.ui.view.MessageDetailView;

public class MessageDetailPresenterImp extends BasePresenter<MessageDetailView> implements OnGetMyRouteListener {
    private MyRouteModel myRouteModel;

    public MessageDetailPresenterImp() {
        myRouteModel = new MyRouteModelImp(this);
    }
    public void downloadWayPointByRouteId(int id) {
        myRouteModel.downLoadRouteById(id, -1);
    }
    @Override
    public void onGetMyRouteDataSuccess(LikeRouteListModel model) {

    }

    @Override
    public void onGetMyRouteDataFailed(String errorMsg) {

    }
}
