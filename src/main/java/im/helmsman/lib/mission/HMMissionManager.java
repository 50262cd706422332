/*
 * Singleton that runs boat missions. prepareMission stores the mission, its callbacks and a
 * main-looper Handler. It then starts a mode change or a data exchange based on the mission type,
 * and replaces the BoatControlObserver subscribed to DataChangeSubscribe. The observer's callbacks
 * read the shared mission, callback and handler fields, so prepareMission or
 * downloadMissionExecution has to run before boat events arrive. Waypoint upload and download,
 * ephemeris aid data and firmware transfer are led by the boat: the manager announces a count or
 * size, the boat asks for indices or address ranges, and Handler or Timer timeouts resend or give
 * up. Wifi scan results arrive through the scan listener interface this class implements.
 */
package im.helmsman.lib.mission;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.DataChangeSubscribe;
import im.helmsman.lib.DataManager;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.component.TeleControlComponent;
import im.helmsman.lib.error.HMError;
import im.helmsman.lib.mission.common.HMMission;
import im.helmsman.lib.net.NetUtils;
import im.helmsman.lib.product.HMMotorH1;
import im.helmsman.lib.util.HMCommonCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HMMissionManager implements TeleControlComponent.WifiLinker.OnTeleControlScanWifiListener{

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HMMissionManager hMMissionManager;

    private HMMissionManager() {
        Log.d("HMMissionManager", "new HMMissionManager");
    }

    public static HMMissionManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from each building an instance.
        if(hMMissionManager == null) {
            synchronized (HMMissionManager.class) {
                if(hMMissionManager == null) {
                    hMMissionManager = new HMMissionManager();
                }
            }
        }
        return hMMissionManager;
    }

    /**
     * Reports failure code -1 to the stored completion callback and drops any pending waypoint
     * resend. routeUploadComplete removes it from the handler when timeOutRunnable is set.
     */
    class TimeOutRunnable implements Runnable {
        @Override
        public void run() {

            if(callback != null) {
                callback.onResult(new HMError(-1));
            }
            if (uploadtimeoutRunnable != null){
                handler.removeCallbacks(uploadtimeoutRunnable);
            }
        }
    }

    /**
     * Sequence number DownloadRouteTimer asks the boat for. downLoadWayPoint resets it to 0, and
     * routeDownloadWaypoint only ever moves it forward.
     */
    private int requestWaypointSeq = 0;
    /**
     * Completion callback from prepareMission. It receives the final upload failure, ephemeris
     * errors, and the aid and firmware acks.
     */
    private HMCommonCallback.HMCompletionCallback callback;
    /**
     * Created lazily on the main looper. Every retry and timeout runnable in this class is posted
     * here, so they all run on the main thread.
     */
    private Handler handler;
    /**
     * The current mission. Observer callbacks cast it to the subtype they expect, so it must match
     * the events the boat sends.
     */
    private HMMission mission;
    private HMMission.HMMissionProgressHandler progressHandler;
    /**
     * Re-sends the last waypoint index the boat asked for if no newer request comes within 3 s.
     */
    protected Runnable uploadtimeoutRunnable;
    private TimeOutRunnable timeOutRunnable;
    /**
     * Polls the boat for the route's waypoint count every 150 ms until a count arrives or the
     * download times out.
     */
    private Timer downloadCountTimeOutTimer;
    /**
     * Polls for waypoint requestWaypointSeq every 500 ms once the count is known. At most one runs
     * at a time.
     */
    private Timer downloadWaypointTimeOutTimer;
    private HMMission.HMMissionDownloadProgress downloadProgress;
    private BoatControlObserver observer;
    /**
     * Ends a download with downloadFinish(null). It is armed for 25 s at the start and re-armed
     * for 10 s after each received waypoint.
     */
    private DownloadRoutTimeOutRunnable downloadRoutTimeOutRunnable;

    /**
     * 任务准备
     */
    public void prepareMission(HMMission mission, HMMission.HMMissionProgressHandler missionHandler,
                               HMCommonCallback.HMCompletionCallback completionCallback) {
        Log.e("prepareMission", "prepareMission");
        // The fields are set before the dispatch because the dispatched methods and later observer
        // callbacks read them.
        progressHandler = missionHandler;
        this.mission = mission;
        this.callback = completionCallback;
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        switch (mission.getMissionType()) {
            case WAYPOINT_TYPE: { //航点任务
                List<HMWayPoint> hmWayPoints = ((HMWayPointMission) mission).getHmWayPoints();
                // Gives the new upload a fresh retry budget; see the trace in
                // uploadWayPointToBoat.
                retryuploadTime = 0;
                uploadWayPointToBoat(hmWayPoints);
            }
            break;

            case ANCHOR_TYPE: { //抛锚
                anchor();
            }
            break;

            case RECORD_TYPE: {//记录
                record();
            }
            break;
            case NAVIGATION_TYPE: {//导航
                navigation();
            }
            break;

            case CRUISE_TYPE: {//巡航
                cruise();
            }
            break;

            case FIRMWAREINFO_TYPE: {//固件信息
                sendRequestFirmwareInfo();
            }
            break;

            // Runs off the calling thread; the result comes back through the GPS module callback
            // and the download listener.
            case EPHEMERIS_DATA_TYPE: { //更新星历数据
                new Thread() {
                    @Override
                    public void run() {
                        updateEphemerisData();
                    }
                }.start();
            }
            break;

            case UPDATE_BOATCONTROL_FIRMWARE: {//升级船控固件数据
                sendFirmwareUpdate();
            }
            break;
        }
        // The old observer is unsubscribed and its pending firmware resend removed before a new
        // one subscribes. This way each boat event is handled once and the old resend cannot fire.
        if(observer != null) {
            if(observer.firmwareDataRunnable != null) {
                handler.removeCallbacks(observer.firmwareDataRunnable);
            }
            DataChangeSubscribe.unSubscrible(observer);
        }
        observer = new BoatControlObserver();
        DataChangeSubscribe.subscribe(observer);
    }

    /**
     * Tells the boat the firmware build, version and total length in shorts. The boat then pulls
     * chunks through requestFirmwareData, and firmwareAck completes the mission.
     */
    private void sendFirmwareUpdate() {
        HMUpdateBoatControlFirmwareMission firmwareMission = (HMUpdateBoatControlFirmwareMission) mission;
        HMMotorH1.BoatControlComponentH1.sendFrimwareUpdate(firmwareMission.getBuild(),
                firmwareMission.getVersion(), firmwareMission.getFirmwaredatas().length);
    }

    /**
     * Unlike prepareMission, the observer is swapped before the dispatch, and its pending firmware
     * resend is not removed here.
     */
    public void downloadMissionExecution(HMMission mission, HMMission.HMMissionDownloadProgress missionDownloadProgress) {
        downloadProgress = missionDownloadProgress;
        if(handler == null) {
            handler =  new Handler(Looper.getMainLooper());
        }
        if(observer != null) {
            DataChangeSubscribe.unSubscrible(observer);
        }
        observer = new BoatControlObserver();
        DataChangeSubscribe.subscribe(observer);
        this.mission = mission;
        switch (mission.getMissionType()) {
            case WAYPOINT_TYPE: { //航点任务
                downLoadWayPoint();
            }
            break;
            case TELECONTROL_SCANWIFI_TYPE: {
                // Registers this manager on the static listener field so ssidCount, scanResult and
                // connectWifiSuccess reach it. The case then falls into default, which only
                // breaks.
                TeleControlComponent.WifiLinker.onTeleControlScanwifiListener = this;
                scanWifi();
            }
            default:break;
        }
    }

    /**
     * Only a product of type 11 is handled; it is cast to HMMotorH1 to reach its GPS property.
     * Module code 1 selects "aid" and 2 selects "mga". Any other code reports error -2. The
     * downloaded shorts are stored on the mission and their length is sent to the GPS component.
     * The boat then pulls slices through requestAidData, and aidAck completes the mission.
     */
    private void updateEphemerisData() {

        if(HelmsmanSDK.productIsNull()) {
            return;
        }
        ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
        if(aBaseProduct.getType() == 11) {
            final HMEphemerisdataMission ephemerisdataMission = (HMEphemerisdataMission) mission;
            HMMotorH1 hmMotorH1 = (HMMotorH1) aBaseProduct;
            HMMotorH1.BoatControlComponentH1 baseComponentH1 = (HMMotorH1.BoatControlComponentH1) hmMotorH1.boatControlComponent;
            final HMMotorH1.BoatControlComponentH1.GpsPropertyH1 gpsPropertyH1 = (HMMotorH1.BoatControlComponentH1.GpsPropertyH1) baseComponentH1.gpsProperty;
            gpsPropertyH1.getGpsModuleInfo(new HMMotorH1.BoatControlComponentH1.GpsPropertyH1.GPSModuleInfoCallback() {
                @Override
                public void gpsInfo(int module) {
                    String moduleStr = null;
                    switch (module) {
                        case 1: {
                            moduleStr = "aid";
                            break;
                        }
                        case 2: {
                            moduleStr = "mga";
                            break;
                        }
                        default: {
                            callback.onResult(new HMError(-2));
                            return;
                        }
                    }
                    NetUtils netUtils = new NetUtils();
                    netUtils.downloadEphemerisFile(moduleStr, new NetUtils.OnDownLoadEphemerisFileListener() {
                        @Override
                        public void onComplete(String fileName, short[] bytes) {
                            ephemerisdataMission.setEphemerisdata(bytes);
                            gpsPropertyH1.sendGPSInfoToComponent(ephemerisdataMission.getEphemerisdata().length);
                        }

                        @Override
                        public void onFailure(int error) {
                            callback.onResult(new HMError(error));
                        }
                    });
                }
            });
        }
    }

    private void sendRequestFirmwareInfo() {

        // Without a product, this and the mode-change methods below return without calling the
        // completion callback.
        if(HelmsmanSDK.productIsNull()) {

            return;
        }

        ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
        aBaseProduct.boatControlComponent.sendRequestFirmwareInfo();
    }

    /**
     * Sends a fixed mode code (14) to the boat control component. record, navigation and anchor do
     * the same with 181, 15 and 12.
     */
    private void cruise() {
        if(HelmsmanSDK.productIsNull()) {

            return;
        }

        ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
        aBaseProduct.boatControlComponent.changeModel(14);
    }


    /**
     * Only WAYPOINT_TYPE acts. After 1 s it sends mode code 15, reports success with a null error,
     * then unsubscribes the observer. new Handler() binds to the calling thread's Looper, so the
     * caller's thread must have one.
     */
    public void startMissionExecution(final HMCommonCallback.HMCompletionCallback completionCallback) {

        if(mission == null) {
            return;
        }

        switch (mission.getMissionType()) {

            case ANCHOR_TYPE: {
                break;
            }
            case WAYPOINT_TYPE: {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HelmsmanSDK.getProduct().boatControlComponent.changeModel(15);
                        if(null != completionCallback) {
                            completionCallback.onResult(null);
                        }
                        stopMissionExecution(completionCallback);
                    }
                },1000);
                break;
            }

            default:break;

        }

    }

    public void pauseMissionExecution(HMCommonCallback.HMCompletionCallback completionCallback) {

    }

    /**
     * Only unsubscribes the observer. Timers and runnables already posted to the handler stay
     * scheduled.
     */
    public void stopMissionExecution(HMCommonCallback.HMCompletionCallback completionCallback) {
        DataChangeSubscribe.unSubscrible(observer);
    }

    /**
     * Besides unsubscribing, clears the mission, so a later start does nothing until a new
     * prepare.
     */
    public void releaseMissionManager() {
        DataChangeSubscribe.unSubscrible(observer);
        mission = null;
    }

    /**
     * Returns silently if no telecontrol component or wifi linker exists. Otherwise the SSID count
     * arrives later through ssidCount.
     */
    private void scanWifi() {
        if (HelmsmanSDK.getTeleControlComponent() == null) return;
        if(HelmsmanSDK.getTeleControlComponent().wifiLinker == null) return;
        HelmsmanSDK.getTeleControlComponent().wifiLinker.scanWifiSsid();
    }

    private void record() {

        if(HelmsmanSDK.productIsNull()) {

            return;
        }

        ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
        aBaseProduct.boatControlComponent.changeModel(181);
    }

    private void navigation() {

        if(HelmsmanSDK.productIsNull()) {

            return;
        }

        ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
        aBaseProduct.boatControlComponent.changeModel(15);
    }

    /**
     * 抛锚
     */
    private void anchor() {

        if(HelmsmanSDK.productIsNull()) {

            return;
        }

        ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
        aBaseProduct.boatControlComponent.changeModel(12);
    }

    /**
     * 下载航点
     */
    private void downLoadWayPoint() {
        // The sequence is reset before the product check, so it restarts at 0 even when the method
        // returns early. Leftover timers and the timeout from an earlier download are then
        // cancelled.
        requestWaypointSeq = 0;
        if(HelmsmanSDK.productIsNull()) {

            return;
        }
        if (downloadCountTimeOutTimer!=null){
            downloadCountTimeOutTimer.cancel();
            downloadCountTimeOutTimer = null;
        }
        if(downloadWaypointTimeOutTimer!=null){
            downloadWaypointTimeOutTimer.cancel();
            downloadWaypointTimeOutTimer = null;
        }
        if(downloadRoutTimeOutRunnable!=null){
            handler.removeCallbacks(downloadRoutTimeOutRunnable);
            downloadRoutTimeOutRunnable = null;
        }
        // The count request is sent immediately and then every 150 ms until
        // routeDownloadWaypointCount or the timeout cancels this timer.
        downloadCountTimeOutTimer = new Timer();
        downloadCountTimeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!HelmsmanSDK.productIsNull()) {
                    HelmsmanSDK.getProduct().boatControlComponent.requestDownLoadRoute();
                }
            }
        }, 0, 150);
        // Clears every pending runnable on the shared handler, including upload retries and
        // firmware resends, before arming the 25 s download timeout.
        handler.removeCallbacksAndMessages(null);
        downloadRoutTimeOutRunnable = new DownloadRoutTimeOutRunnable();
        handler.postDelayed(downloadRoutTimeOutRunnable,25000);
    }
    private int retryuploadTime=0;
    private Runnable retryUploadRunnable;

    /**
     * 上传航点
     */
    private void uploadWayPointToBoat(final List<HMWayPoint> wayPoints) {

        // Keeps at most one retry pending; routeUploadRequestWaypoint also cancels it once the
        // boat responds.
        if (retryUploadRunnable!=null){
            handler.removeCallbacks(retryUploadRunnable);
            retryUploadRunnable = null;
        }
        if(HelmsmanSDK.productIsNull()) {
            return;
        }
        if(wayPoints == null) {
            return;
        }
        // Announces the waypoint count; the boat answers with a routeUploadRequestWaypoint call
        // for each index it wants.
        HelmsmanSDK.getProduct().boatControlComponent.uploadWaypointRequest(wayPoints.size());
        // The counter is incremented only after the recursive call returns. Starting from 0,
        // requests go out at 0, 3, 6, 9 and 12 s. The call at 12 s sees 3 and reports -1 instead
        // of scheduling another retry.
        if (retryuploadTime<3) {
            retryUploadRunnable = new Runnable() {
                @Override
                public void run() {
                    uploadWayPointToBoat(wayPoints);
                    retryuploadTime ++;
                }
            };
            handler.postDelayed(retryUploadRunnable,3000);
        }else {
            if (null != callback) {
                callback.onResult(new HMError(-1));
            }
        }
    }

    /**
     * The SSID total last reported by ssidCount. It bounds the indices scanResult accepts.
     */
    private int ssidCount;
    @Override
    public void scanResult(String ssid, int index) {
        if(downloadProgress != null) {
            if(index <= ssidCount) {
                if(HelmsmanSDK.getTeleControlComponent() != null){
                    HelmsmanSDK.getTeleControlComponent().wifiLinker.requestSsid(index+1);
                }else{
                    downloadProgress.downloadFinish(mission);
                }
                HMTeleControlScanWifiMission wifiMission = (HMTeleControlScanWifiMission) mission;
                wifiMission.addSsid(ssid);
                downloadProgress.onProgress(mission,ssidCount,index);
            }
            if(index == ssidCount) {
                downloadProgress.downloadFinish(mission);
            }
        }
    }

    @Override
    public void ssidCount(int count) {
        // Logged before the assignment, so this prints the previous count.
        Log.e("scanwifiCount",ssidCount+"");
        ssidCount = count;
        // A count of 0 finishes at once, yet SSID 1 is still requested when a telecontrol
        // component exists.
        if(count == 0 && downloadProgress != null) {
            downloadProgress.downloadFinish(mission);
        }
        if(HelmsmanSDK.getTeleControlComponent() != null) {
            HelmsmanSDK.getTeleControlComponent().wifiLinker.requestSsid(1);
        }
    }

    @Override
    public void connectWifiSuccess() {
        if(downloadProgress!=null){
            downloadProgress.downloadFinish(mission);
        }
    }

    /**
     * Stops count polling and finishes with a null mission, marking a download that ended without
     * a complete route. The waypoint polling timer is left running.
     */
    class DownloadRoutTimeOutRunnable implements Runnable {
        @Override
        public void run() {
            if(downloadCountTimeOutTimer != null) {
                downloadCountTimeOutTimer.cancel();
                downloadCountTimeOutTimer = null;
            }
            if(downloadProgress != null) {
                downloadProgress.downloadFinish(null);
            }
        }
    }

    /**
     * Each tick re-requests requestWaypointSeq, so a lost reply is asked for again within 500 ms.
     */
    class DownloadRouteTimer extends TimerTask{

        @Override
        public void run() {
            if(!HelmsmanSDK.productIsNull()) {
                HelmsmanSDK.getProduct().boatControlComponent.downloadWaypointBySeq(requestWaypointSeq);
            }
        }
    }

    /**
     * Only the route, upload, aid-data and firmware callbacks act; the rest are empty.
     * waypointCount and firmwareDataRunnable belong to this observer instance.
     */
    class BoatControlObserver implements DataManager.DataChangeObserver {

        /**
         * Total points announced for the route download; a point with seq at least waypointCount -
         * 1 completes it.
         */
        private int waypointCount=0;
        private FirmwareDataRunnable firmwareDataRunnable;
        @Override
        public void onBoatControlConnectStateChange(int connectState) {

        }

        @Override
        public void boatDegress(float degress) {

        }

        @Override
        public void boatPosition(float lat, float lng) {

        }

        @Override
        public void batteryElectricityLevel(int level) {

        }

        @Override
        public void teleControlBatteryElectricityLevel(int level) {

        }

        @Override
        public void gpsSignal(int count) {

        }

        @Override
        public void routeDownloadWaypointCount(int count) {
            // An empty route stops polling and the timeout and reports progress (null, 0, 0),
            // without calling downloadFinish.
            if(count == 0) {
                if(downloadProgress != null) {
                    if(downloadCountTimeOutTimer != null) {
                        downloadCountTimeOutTimer.cancel();
                        downloadCountTimeOutTimer = null;
                    }
                    handler.removeCallbacks(downloadRoutTimeOutRunnable);
                    downloadProgress.onProgress(null,0,0);
                }
            } else {
                if(downloadCountTimeOutTimer != null) {
                    downloadCountTimeOutTimer.cancel();
                    downloadCountTimeOutTimer = null;
                }
                waypointCount = count;
                // The null check keeps repeated count replies from starting a second waypoint
                // polling timer.
                if(downloadWaypointTimeOutTimer == null) {
                    downloadWaypointTimeOutTimer = new Timer();
                    downloadWaypointTimeOutTimer.schedule(new DownloadRouteTimer(), 0,500);
                }
            }
        }


        @Override
        public void routeDownloadWaypoint(float lat, float lng,int seq) {
            // Each reply pushes the download timeout back to 10 s.
            HMWayPointMission wayPointMission = (HMWayPointMission) HMMissionManager.this.mission;
            handler.removeCallbacks(downloadRoutTimeOutRunnable);
            handler.postDelayed(downloadRoutTimeOutRunnable,10000);
            // Only the point whose seq equals the number already stored is added, so repeats are
            // ignored. With waypointCount 3, seqs 0, 1 and 2 are added with progress (3,1), (3,2),
            // (3,3). Seq 2 then finishes the download and stops polling.
            if(wayPointMission.getWayPointCount() == seq){
                wayPointMission.addWayPoint(new HMWayPoint(lat,lng));

                if (downloadProgress!=null){
                    downloadProgress.onProgress(HMMissionManager.this.mission,waypointCount,seq+1);
                }

                if(seq>=waypointCount-1){

                    handler.removeCallbacks(downloadRoutTimeOutRunnable);
                    if(downloadProgress != null) {
                        downloadProgress.downloadFinish(HMMissionManager.this.mission);
                    }

                    if(downloadWaypointTimeOutTimer != null) {
                        downloadWaypointTimeOutTimer.cancel();
                        downloadWaypointTimeOutTimer = null;
                    }
                    return;
                }

            }
            // For a point that is not the last, the next tick of DownloadRouteTimer asks for seq +
            // 1.
            if (requestWaypointSeq<=seq){
                requestWaypointSeq = seq+1;
            }
        }

        @Override
        public void routeUploadRequestWaypoint(final int index) {

            final HMWayPointMission HMWayPointMission = (HMWayPointMission) mission;
            if (HMWayPointMission == null){
                return;
            }
            if (retryUploadRunnable!=null){
                handler.removeCallbacks(retryUploadRunnable);
            }
            if(uploadtimeoutRunnable != null) {
                handler.removeCallbacks(uploadtimeoutRunnable);
            }
            uploadtimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    routeUploadRequestWaypoint(index);
                }
            };
            handler .postDelayed(uploadtimeoutRunnable, 3000);
            if(!HelmsmanSDK.productIsNull()) {
                if(index >= HMWayPointMission.getWayPointCount()) {
                    return;
                }
                // Coordinates go to the boat as floats together with their index.
                HMWayPoint wayPoint = HMWayPointMission.getHmWayPoints().get(index);
                HelmsmanSDK.getProduct().boatControlComponent.upLoadWayPount((float) wayPoint.latitude,
                        (float) wayPoint.longitude,index);
            }
            // Progress is reported as (total, index) even when there is no product.
            if (progressHandler != null){
                progressHandler.onProgress(mission,HMWayPointMission.getWayPointCount(),index);
            }
        }

        @Override
        public void routeUploadComplete() {
            if(progressHandler != null) {
                progressHandler.onPrepareFinish(mission);
            }
            if(timeOutRunnable != null) {
                handler.removeCallbacks(timeOutRunnable);
            }
            if(uploadtimeoutRunnable != null) {
                handler .removeCallbacks(uploadtimeoutRunnable);
            }
        }

        @Override
        public void requestAidData(long address, short length) {
            Log.e("请求的AidData","address"+address+"  length"+length);
            HMEphemerisdataMission ephemerisdataMission = (HMEphemerisdataMission) mission;
            if(HelmsmanSDK.productIsNull()) {

                return;
            }
            ABaseProduct aBaseProduct = HelmsmanSDK.getProduct();
            HMMotorH1 hmMotorH1 = (HMMotorH1) aBaseProduct;
            HMMotorH1.BoatControlComponentH1 baseComponentH1 = (HMMotorH1.BoatControlComponentH1) hmMotorH1.boatControlComponent;
            HMMotorH1.BoatControlComponentH1.GpsPropertyH1 gpsPropertyH1 = (HMMotorH1.BoatControlComponentH1.GpsPropertyH1) baseComponentH1.gpsProperty;
            short[] ephemerisdata = ephemerisdataMission.getEphemerisdata();
            if (ephemerisdata == null || address < 0 || length < 0 || address > ephemerisdata.length) {
                return;
            }
            short[] sends = Arrays.copyOfRange(ephemerisdata,(int)address,(int)(length+address));
            gpsPropertyH1.sendGPSAidData(sends,address);
        }

        @Override
        public void aidAck() {
            // A null error reports success for the ephemeris mission.
            callback.onResult(null);
        }
        @Override
        public void boatControlModel(int code) {

        }
        @Override
        public void boatSpeed(float speed) {
        }

        @Override
        public void targeterPoint(int code) {

        }

        @Override
        public void motorState(boolean state, int modelCode) {

        }

        @Override
        public void deviceInfo(int build, int version, int mode, String name) {

        }

        @Override
        public void requestFirmwareData(long address, int length) {
            if(firmwareDataRunnable!=null){
                handler.removeCallbacks(firmwareDataRunnable);
            }
            HMUpdateBoatControlFirmwareMission firmwareMission = (HMUpdateBoatControlFirmwareMission) HMMissionManager.this.mission;
            short[] firmwareData = firmwareMission == null ? null : firmwareMission.getFirmwaredatas();
            if (firmwareData == null || address < 0 || length < 0 || address > firmwareData.length) {
                return;
            }
            firmwareDataRunnable= new FirmwareDataRunnable( address,  length);
            handler.postDelayed(firmwareDataRunnable,1000);
            Log.d("requestFirmwareData", "address:" + address + "  length:" + length);
            HMUpdateBoatControlFirmwareMission mission = (HMUpdateBoatControlFirmwareMission) HMMissionManager.this.mission;
            short[] data = mission.getFirmwaredatas();
            short[] sends;
            // The chunk is cut at the end of the data. With 1000 shorts, address 900 and length
            // 200, values 900 to 999 are sent. An address equal to the data length yields an empty
            // chunk, which is still sent.
            if((address+length)<data.length){
                sends = Arrays.copyOfRange(data,(int) address,(int)(address+length));
            }else {
                sends = Arrays.copyOfRange(data,(int) address,data.length);
            }
            if (sends!=null){
                HMMotorH1.BoatControlComponentH1.sendFrimwareData(address,sends);
            }
        }

        @Override
        public void firmwareAck() {
            // The transfer is over: any pending chunk resend is dropped and the mission completes.
            if(firmwareDataRunnable!=null){
                handler.removeCallbacks(firmwareDataRunnable);
            }
            Log.d("complete", "传输完成");
            callback.onResult(null);
        }

        /**
         * Keeps the request's address and length so a resend replays exactly the same range,
         * re-arming itself through requestFirmwareData.
         */
        class FirmwareDataRunnable implements Runnable {

            private  long address;
            private  int length;

            public FirmwareDataRunnable(long address, int length) {
                this.address = address;
                this.length = length;
            }


            @Override
            public void run() {
                Log.e("~~~~",address+","+length);
                Log.d("重发", "丫的又不行了~");
                requestFirmwareData(address,length);
            }
        }
        @Override
        public void connectWifiComplete() {

        }

        @Override
        public void scanWifiCount(int count) {

        }

        @Override
        public void scanWifiSsidResult(String ssid, int rssi) {

        }

    }
}
