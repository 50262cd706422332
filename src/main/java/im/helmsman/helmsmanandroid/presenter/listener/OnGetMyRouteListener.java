/*
 * Success-or-failure callback pair for a route list load delivered as LikeRouteListModel.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;

public interface OnGetMyRouteListener {
    public void onGetMyRouteDataSuccess(LikeRouteListModel model);

    public void onGetMyRouteDataFailed(String msg);
}
