/*
 * Presenter for drawing and uploading a boat route on the map. While a view is attached, an
 * observer forwards the boat's position and heading from the SDK. drawMapById loads a saved route
 * from the local database and draws it on Google Maps or AMap. uploadWayPoint checks the
 * connection, GPS state and distances, then sends the points to the boat as a way-point mission.
 * Points are drawn in GCJ-02 and converted to WGS-84 for upload. Once the mission is prepared, the
 * view saves a screenshot of the route, an UpLoadWayPointSuccess event is posted, and the route
 * screens are closed.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.util.Log;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.UpLoadWayPointSuccess;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.activity.AddRouteActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.AddRouteView;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.CoordinateTransform;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.SphericalUtil;
import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.DataChangeSubscribe;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.component.BoatControlComponent;
import im.helmsman.lib.error.HMError;
import im.helmsman.lib.mission.HMMissionManager;
import im.helmsman.lib.mission.HMWayPoint;
import im.helmsman.lib.mission.HMWayPointMission;
import im.helmsman.lib.mission.common.HMMission;
import im.helmsman.lib.util.HMCommonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddRoutePresenter extends BasePresenter<AddRouteView> {


    /**
     * The same instance must be passed to unSubscrible in detachView, or the old subscription
     * stays active.
     */
    private BoatControlDataChangeOberver observer;

    @Override
    public void attachView(AddRouteView mView) {
        super.attachView(mView);
        // A fresh observer is subscribed on every attach, and detach removes it.
        observer = new BoatControlDataChangeOberver();
        DataChangeSubscribe.subscribe(observer);
    }

    @Override
    public void detachView() {
        super.detachView();
        DataChangeSubscribe.unSubscrible(observer);
    }

    /**
     * Of its callbacks, only boatPosition and boatDegress act, and both forward only while a view
     * is attached.
     */
    class BoatControlDataChangeOberver extends BoatControlComponent.BoatControlComponentDataChangeAdapter {
        @Override
        public void aidAck() {

        }

        @Override
        public void gpsSignal(int count) {

        }

        @Override
        public void boatPosition(float latit, float longtit) {
            if (view != null) {
                view.boatPosition(new MLatLng(latit, longtit));
            }
        }

        @Override
        public void targeterPoint(int num) {

        }

        @Override
        public void routeDownloadWaypointCount(int count) {

        }

        @Override
        public void routeDownloadWaypoint(float lat, float lon, int idx) {


        }

        @Override
        public void routeUploadRequestWaypoint(int idx) {


        }

        @Override
        public void routeUploadComplete() {


        }

        @Override
        public void onBoatControlConnectStateChange(int state) {


        }

        @Override
        public void boatControlModel(int model) {

        }


        @Override
        public void batteryElectricityLevel(int level) {

        }

        @Override
        public void boatSpeed(float speed) {

        }


        @Override
        public void boatDegress(float degress) {
            Log.e("degress", degress + "");
            // The SDK value is treated as radians, so 1.5708 becomes about 90 degrees.
            final float droneDegress = (float) Math.toDegrees(degress);
            if (view != null) {
                view.boatDirection(droneDegress);
            }
        }


        @Override
        public void requestFirmwareData(long offset, int size) {

        }

        @Override
        public void firmwareAck() {

        }

        @Override
        public void deviceInfo(int hwId, int fwId, int logIdx, String sn) {

        }
    }

    private List<MLatLng> mBeginLatlngs = new ArrayList<>();

    public void drawMapById(int id) {
        // An id of 0, a missing view or a route that is not in the database all leave the map
        // untouched.
        if (id == 0 || view == null) {
            return;
        } else {
            RouteModel routeModel = DaoUtil.getInstance().getWayPointListById(id);
            if (routeModel == null) {
                return;
            }
            List<WayPoint> wayPointList = routeModel.getWaypoint();
            List<MLatLng> mLatlangs = DaoUtil.getInstance().wayPointListToLatLng(wayPointList);
            // Stored way-points are WGS-84 and are converted to GCJ-02 before drawing.
            mLatlangs = CoordinateTransform.latLngWGS84ToGCJ02(mLatlangs);
            // MAP_TYPE 1 draws on Google Maps and 2 on AMap. Any other value draws nothing.
            if (Config.MAP_TYPE == 1) {
                List<com.google.android.gms.maps.model.LatLng> googleLatLngs = MLatLng.toGoogleLatlngs(mLatlangs);
                view.drawLineAndPointToGoogleMap(googleLatLngs, mLatlangs);
                Collections.copy(mLatlangs, mBeginLatlngs);
            } else if (Config.MAP_TYPE == 2) {
                List<com.amap.api.maps.model.LatLng> gdLatLngs = MLatLng.toAmapLatlngs(mLatlangs);
                view.drawLineAndPointToAMap(gdLatLngs, mLatlangs);
                Collections.copy(mLatlangs, mBeginLatlngs);
            }


        }

    }


    public void uploadWayPoint(List<MLatLng> mlatLngs, int routeId) {
        //航点上传时进行坐标系转换
        mlatLngs = CoordinateTransform.latLngGCJ024ToWGS84(mlatLngs);

        boolean isEmpty = HelmsmanSDK.productIsNull();
        //判断是否连接了HMUAV
        if (isEmpty) {
            if (view != null) {
                view.nowifiError();
            }
            return;
        }
        //判断是否有GPS
        int state = MyApplication.getInstance().gpsState;
        // A gpsState of 0 or 4 stops the upload with noGpsError.
        if (state == 0 || state == 4) {
            if (view != null) {
                view.noGpsError();
            }
            return;
        }
        //获取HMUC的GPS信息
        ABaseProduct product = HelmsmanSDK.getProduct();
        MLatLng boatMLatLng = new MLatLng(product.boatControlComponent.gpsProperty.getLatitude(),
                product.boatControlComponent.gpsProperty.getLongitude());
        // Set to the distance from the first route point to the boat's reported GPS position. It
        // stays 0 for an empty route, so the start check below passes.
        float bizhang = 0;
        if (mlatLngs.size() > 0) {
            MLatLng bizhangOne = mlatLngs.get(0);
            List<MLatLng> mLatlgs = new ArrayList<>();
            mLatlgs.add(bizhangOne);
            mLatlgs.add(boatMLatLng);
            bizhang = (float) CoordinateParserUtil.computerAllPointDis(mLatlgs);
        }


        //判断轨迹上的点的两两距离是否超过2km
        if (checkPolyLineDisIsMoreThan2Km(mlatLngs)) {
            view.showTooFarMessage();
            return;

        }
        // The mission is sent only when the first point is within 2000 of the boat. A debug build
        // skips this limit but not the point-to-point check above.
        if (bizhang <= 2000 || MyApplication.getInstance().isApkInDebug()) {
            view.showProgressDialog("");

            HMWayPointMission mission = new HMWayPointMission();
            // Points become HMWayPoints in list order, so the mission keeps the order drawn by the
            // user.
            for (MLatLng latLng : mlatLngs) {
                HMWayPoint wayPoint = new HMWayPoint(latLng.latitude, latLng.longitude);
                mission.addWayPoint(wayPoint);
            }
            final HMMissionManager manager = HMMissionManager.getInstance();
            manager.prepareMission(mission, new HMMission.HMMissionProgressHandler() {
                @Override
                public void onProgress(HMMission hmMission, float total, float current) {
                    if (view != null) {

                        // Both values are floats, so the message reads like "3.0/10.0".
                        String progressMsg = current + "/" + total;
                        view.updateProgressMessage(progressMsg);

                    }
                }

                @Override
                public void onPrepareFinish(HMMission hmMission) {
                    if (view != null) {
                        view.markersToPoints();
                        view.dismissProgress();
                        // The manager is released both here and in the completion callback below.
                        manager.releaseMissionManager();
                        // The saved route's id is posted so other screens can react. Then the
                        // current top activity and MyFollowingRouteActivity are closed.
                        view.screenShotAndSave(new AddRouteActivity.OnSaveWayPointListener() {
                            @Override
                            public void onSaveComplete(int routeId) {
                                EventBus.getDefault().post(new UpLoadWayPointSuccess(routeId));
                                Base2Activity.getTopActivity().finish();
                                Base2Activity.finishActivity(MyFollowingRouteActivity.class);
                            }
                        });
                    }
                    Log.e("addroute", "onPrepareFinish");

                }
            }, new HMCommonCallback.HMCompletionCallback() {
                @Override
                public void onResult(HMError error) {
                    manager.releaseMissionManager();
                    // Only error code -1 shows the retry prompt and dismisses progress. For other
                    // codes the dialog is left to onPrepareFinish.
                    if (error.code == -1) {
                        if (view != null) {
                            view.uploadFailureAndRetry();
                            view.dismissProgress();
                        }
                    }

                }
            });


        } else {
            view.showOrignTooFarMessage();
        }

    }


    /**
     * Saves the route locally without sending it to the boat. The null listener means no event is
     * posted and no screens are closed.
     */
    public void saveWayPoint() {
        if (view != null) {
            view.moveToMapCenter();
            view.screenShotAndSave(null);
        }
    }

    /**
     * Compares each pair of neighbouring points and reports whether any gap exceeds 2000. With 0
     * or 1 points it returns false. With gaps of 1500 and 2100 it returns true at the second pair.
     */
    private boolean checkPolyLineDisIsMoreThan2Km(List<MLatLng> mlatLngs) {

        for (int i = 1; i < mlatLngs.size(); i++) {
            MLatLng after = mlatLngs.get(i - 1);
            MLatLng befor = mlatLngs.get(i);

            double distance = SphericalUtil.computeDistanceBetween(after, befor);
            if (distance > 2000) {
                if (view != null) {
                    return true;
                }


            }
        }
        return false;
    }
}
