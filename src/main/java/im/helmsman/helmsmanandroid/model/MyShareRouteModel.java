/*
 * Declares a paged query for the user's shared routes, with results delivered to the given
 * listener.
 */
package im.helmsman.helmsmanandroid.model;

import im.helmsman.helmsmanandroid.presenter.listener.OnGetMyShareRouteListener;

public interface MyShareRouteModel {
    void getMyShareRoute(int page, int pageSize, OnGetMyShareRouteListener onGetMyShareRouteListener);
}
