/*
 * Callback pair for loading shared routes, delivering a LikeRouteListModel or a failure message.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;

public interface OnGetMyShareRouteListener {
    public void onGetMyShareRouteSuccess(LikeRouteListModel model);

    public void onGetMyShareRouteFailed(String msg);
}
