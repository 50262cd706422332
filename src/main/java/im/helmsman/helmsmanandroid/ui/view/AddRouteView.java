/*
 * Callbacks a route-editing screen receives: map centering and drawing, boat heading and position,
 * progress dialogs, and error or distance warnings. Each returns void, and the only callback
 * handed in is the listener given to screenShotAndSave.
 */
package im.helmsman.helmsmanandroid.ui.view;

import com.amap.api.maps.model.LatLng;

import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.ui.activity.AddRouteActivity;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface AddRouteView extends MvpView {
    void moveToMapCenter();


    void noGpsError();


    void markersToPoints();

    void nowifiError();

    void showProgressDialog(String msg);

    void dismissProgress();

    void updateProgressMessage(String msg);

    void screenShotAndSave(AddRouteActivity.OnSaveWayPointListener listener);
    /**
     * Draws with the AMap LatLng type, while the next method takes Google Maps LatLng. Both get
     * the same MLatLng points alongside.
     */
    void drawLineAndPointToAMap(List<LatLng> latLngPoints, List<MLatLng> pts);
    void drawLineAndPointToGoogleMap(List<com.google.android.gms.maps.model.LatLng> latLngPoints, List<MLatLng> pts);

    void boatDirection(float direction);

    void showMoreThan2KmDistanceDialog();

    void boatPosition(MLatLng latLng);

    void showOrignTooFarMessage();

    void showTooFarMessage();
    void uploadFailureAndRetry();
}
