/*
 * Drives locally stored routes: no-route and no-Wi-Fi notices, progress dialogs, distance
 * warnings, and upload results with retry. Download progress reports two ints and ends with a list
 * of MLatLng waypoints.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface LocalRouteView extends MvpView {
    void notRoute();
    void showNoWifiMessage();

    void dismissProgress();

    void updateProgress(String msg);

    void showTooFarMessage();

    void dimissDownloadRouteProgress();

    void showProgressDialog();

    void downloadFaile();

    void uploadSuccess();

    void uploadFailed(String message);
    void uploadFailureAndRetry();

    void showdownloadRouteProgress(int progress, int middle);

    void onDownloadProgress(int progress, int middle);

    void onDownloadFinish(List<MLatLng> wayPoints);

}
