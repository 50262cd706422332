/*
 * Sends a stored route to the boat as a waypoint mission and can read back the mission currently
 * on the boat. sendWayPointToBoat checks in order that a product is connected, that GPS data is
 * present, that the route starts near the boat and that Wi-Fi is up. Only then does it convert the
 * waypoints and upload them through HMMissionManager. When the upload finishes, it posts an
 * UpLoadWayPointSuccess event, starts execution and releases the manager. requestDownloadRoute
 * turns a downloaded mission back into map coordinates for the view.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.util.Log;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.UpLoadWayPointSuccess;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.LocalRouteView;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.error.HMError;
import im.helmsman.lib.mission.HMMissionManager;
import im.helmsman.lib.mission.HMWayPoint;
import im.helmsman.lib.mission.HMWayPointMission;
import im.helmsman.lib.mission.common.HMMission;
import im.helmsman.lib.util.HMCommonCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalRoutePresenter extends BasePresenter<LocalRouteView> {
    /**
     * Reused across uploads: it is cleared at the start of each send and then filled with the
     * converted waypoints.
     */
    private List<HMWayPoint> tempList = new ArrayList<>();
    /**
     * The route id is kept in a field so that the asynchronous finish callback can post it with
     * the success event.
     */
    private int upLoadId;

    public void sendWayPointToBoat(RouteModel model) {
        if (HelmsmanSDK.productIsNull()) {
            view.showNoWifiMessage();
            return;
        }
        // gpsState values 0 and 4 both stop the upload and show the no-GPS toast.
        if (MyApplication.getInstance().gpsState == 0
                || MyApplication.getInstance().gpsState == 4
                ){
            ViewUtils.ShowToast(R.string.main_no_gps_data_received);
            return;
        }
        tempList.clear();
        // current boat position
        ABaseProduct product = HelmsmanSDK.getProduct();
        // The boat's position, read from the product's GPS property, is the reference point for
        // the distance check.
        MLatLng hm = new MLatLng(product.boatControlComponent.gpsProperty.getLatitude(), product.boatControlComponent.gpsProperty.getLongitude());
        // Only the first waypoint is checked. If computerAllPointDis returns more than 2000 for
        // the two-point list of that waypoint and the boat, the route is rejected. An empty
        // waypoint list skips this check.
        if (model.getWaypoint().size() > 0) {
            WayPoint wayPoint = model.getWaypoint().get(0);
            MLatLng stWayPoint = new MLatLng((float) wayPoint.getLatitude(), (float) wayPoint.getLongitude());
            List<MLatLng> tempComputerList = new ArrayList<>();
            tempComputerList.add(stWayPoint);
            tempComputerList.add(hm);
            if (CoordinateParserUtil.computerAllPointDis(tempComputerList) > 2000) {
                view.showTooFarMessage();
                return;
            }
        }

        upLoadId = model.getId();
        for (WayPoint wayPoint : model.getWaypoint()) {
            // Coordinates are narrowed to float for HMWayPoint, just as they were for the distance
            // check.
            HMWayPoint hmWayPoint = new HMWayPoint((float) wayPoint.getLatitude(), (float) wayPoint.getLongitude());
            tempList.add(hmWayPoint);
        }
        if (MyApplication.getInstance().wifiState) {
            //上传当前所有的航路点
            view.showProgressDialog();
            final HMWayPointMission hmWayPointMission = new HMWayPointMission();
            hmWayPointMission.addWayPoints(tempList);
            final HMMissionManager missionManager = HMMissionManager.getInstance();
            // prepareMission reports progress and the finish through the handler, and reports
            // errors through the completion callback below.
            missionManager.prepareMission(hmWayPointMission, new HMMission.HMMissionProgressHandler() {
                @Override
                public void onProgress(HMMission hmMission, float total, float current) {
                    if (view != null) {
                        // The progress text is the localized label followed by current/total. Both
                        // values are floats, so it reads like 3.0/10.0.
                        String progress = MyApplication.getContext().getString(R.string.route_uploading) + ": " + current + "/" + total;
                        view.updateProgress(progress);
                    }
                }

                @Override
                public void onPrepareFinish(HMMission hmMission) {
                    EventBus.getDefault().post(new UpLoadWayPointSuccess(upLoadId));
                    if (view != null) {
                        view.uploadSuccess();
                    }
                    // Execution starts with no result callback, and the manager is released
                    // immediately afterwards.
                    missionManager.startMissionExecution(null);
                    missionManager.releaseMissionManager();
                }
            }, new HMCommonCallback.HMCompletionCallback() {
                @Override
                public void onResult(HMError error) {
                    missionManager.releaseMissionManager();
                    // The manager is released for every result, but only error code -1 shows the
                    // retry prompt and closes the progress dialog.
                    if (error.code == -1) {
                        if (view != null) {
                            view.uploadFailureAndRetry();
                            view.dismissProgress();
                        }
                    }
                }
            });
        } else {
            view.showNoWifiMessage();
            return;
        }
    }

    public void requestDownloadRoute() {
        final HMMissionManager missionManager = HMMissionManager.getInstance();
        // An empty HMWayPointMission is passed as the target that the download fills.
        missionManager.downloadMissionExecution(new HMWayPointMission(), new HMMission.HMMissionDownloadProgress() {
            @Override
            public void onProgress(HMMission hmMission, float total, float current) {
                Log.e("downloadRoute_progress", current + "");
                if (view != null) {
                    // A null mission during progress is reported to the view as no route, and no
                    // progress numbers are sent.
                    if (hmMission == null) {
                        view.notRoute();
                        return;
                    }
                    // The progress floats are truncated to int for the view.
                    view.onDownloadProgress((int) current, (int) total);
                }
            }

            @Override
            public void downloadFinish(HMMission hmMission) {
                if (view != null) {
                    if (hmMission == null) {
                        view.downloadFaile();
                    } else {
                        HMWayPointMission hmWayPointMission = (HMWayPointMission) hmMission;
                        view.dimissDownloadRouteProgress();
                        List<HMWayPoint> hmWayPoints = hmWayPointMission.getHmWayPoints();
                        List<MLatLng> latLngRouteList = new ArrayList<>();
                        for (HMWayPoint hmWayPoint : hmWayPoints) {
                            // Each downloaded waypoint becomes an MLatLng narrowed to float, and
                            // the original order is kept.
                            MLatLng tempLatLng = new MLatLng((float) hmWayPoint.latitude, (float) hmWayPoint.longitude);
                            latLngRouteList.add(tempLatLng);
                        }
                        view.onDownloadFinish(latLngRouteList);
                    }
                }
                // The manager is released after every finish, whether or not a view is attached
                // and whether or not the download succeeded.
                missionManager.releaseMissionManager();
            }
        });
    }
}
