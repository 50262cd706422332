/*
 * Collects telemetry from the connected boat product and forwards it to every subscribed
 * DataChangeObserver. Producers call dataChange with the current product, which copies the values
 * into fields and posts one main-thread task that sends the full set to each observer. Wi-Fi scan,
 * route upload and route download callbacks are also posted to the main thread. Aid-data and
 * firmware callbacks are delivered at once on the calling thread. Every delivery loops over the
 * list from DataChangeSubscribe.getSubList() while holding that list's lock.
 */
package im.helmsman.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import im.helmsman.lib.component.BoatControlComponent;
import im.helmsman.lib.component.TeleControlComponent;
import im.helmsman.lib.product.HMMotor50736;
import im.helmsman.lib.product.HMMotorH1;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class DataManager implements TeleControlComponent.WifiLinker.OnTeleControlScanWifiListener,
        BoatControlComponent.OnUpLoadRouteListener, BoatControlComponent.OnDownLoadRouteListener,
        HMMotorH1.AidDataListener, HMMotorH1.BoatControlComponentH1.FirmwareUpdateListener{


    /**
     * Singleton instance. It is volatile so that the double-checked locking in getInstance
     * publishes a fully built object.
     */
    public static volatile DataManager manager;
    private int batteryElectricityLevel;
    private int teleControlBatteryElectricityLevel;
    private float boatDegress;
    private float boatSpeed;
    private int gpsSignal;
    private int boatModel;
    private float lat;
    private float lon;
    private int motorSpeed;
    private boolean isOn;
    private int target;
    private boolean teleControlIsConnectWifi=false;
    private int firware;
    private int type;
    private int disconnectProtect;
    private int boatControlcomponentConnectState;
    /**
     * Connection state last announced to observers. It starts at -2 so the first notification
     * reports the state unless the state is also -2.
     */
    private int tempBoatControlcomponentConnectState=-2;
    private String ssid;
    private int ssidCount=0;
    private List<DataChangeObserver> observerList;
    /**
     * Built on the main looper, so posted runnables always run on the main thread, whatever thread
     * reported the data.
     */
    private Handler handler;//安卓主线程Handler
    public interface DataChangeObserver{
        void batteryElectricityLevel(int electricityLevel);
        void teleControlBatteryElectricityLevel(int teleControlElectricityLevel);
        void boatDegress(float degress);
        void boatSpeed(float speed);
        void gpsSignal(int gpsSignal);
        void boatControlModel(int boatModel);
        void boatPosition(float lat,float lon);
        void motorState(boolean isOn,int motorSpeed);
        void targeterPoint(int target);
        void scanWifiSsidResult(String ssid, int seq);
        void onBoatControlConnectStateChange(int state);
        void scanWifiCount(int count);
        void connectWifiComplete();
        void routeUploadComplete();
        void routeUploadRequestWaypoint(int seq);
        void routeDownloadWaypoint(float lat, float lon, int seq);
        void routeDownloadWaypointCount(int count);
        void deviceInfo(int firware,int disconnectProtect,int deviceType,String ssid);
        void requestAidData(long addr, short count);
        void aidAck();
        void requestFirmwareData(long addr, int count);
        void firmwareAck();
    }

    private DataManager(){
        // Iteration and delivery elsewhere synchronize on this list object, so code that adds or
        // removes subscribers can coordinate by locking the same list.
        observerList = DataChangeSubscribe.getSubList();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy double-checked creation: the unlocked check skips the lock once the instance exists,
     * and the locked check stops two threads both constructing it.
     */
    public static DataManager getInstance(){
        if (manager==null){
            synchronized (DataManager.class){
                if (manager==null){
                    manager = new DataManager();
                }
            }
        }
        return manager;
    }

    //数据变化入口
    public void dataChange(ABaseProduct product){
        // The remote-control battery is read before the switch, so it is updated even for product
        // types with no case. Only types 11 and 110 update the other fields and notify observers.
        int type=product.getType();
        if (product.teleControlComponent!=null) teleControlBatteryElectricityLevel=product.teleControlComponent.getBatteryElectricityLevel();
        switch (type){
            case 11:
                HMMotorH1 hmMotorH1=(HMMotorH1)product;
                dataChangeH1(hmMotorH1);
                break;
            case 110:
                HMMotor50736 hmMotor50736=(HMMotor50736) product;
                dataChange50736(hmMotor50736);
                break;

        }
    }

    //50736产品数据变化
    private void dataChange50736(HMMotor50736 hmMotor50736){
        // Unlike the H1 path, this one also records ssid, firmware version and type, which later
        // reach observers through deviceInfo.
        this.batteryElectricityLevel=hmMotor50736.boatControlComponent.getElectricityLevel();
        this.boatDegress = hmMotor50736.boatControlComponent.getBoatDegress();
        this.boatSpeed = hmMotor50736.boatControlComponent.getBoatSpeed();
        this.gpsSignal = hmMotor50736.boatControlComponent.gpsProperty.getSignal();
        this.boatModel = hmMotor50736.boatControlComponent.getBoatModel();
        this.lat = hmMotor50736.boatControlComponent.gpsProperty.getLatitude();
        this.lon = hmMotor50736.boatControlComponent.gpsProperty.getLongitude();
        this.motorSpeed = hmMotor50736.motorComponent.getSpeed();
        this.target = hmMotor50736.boatControlComponent.getTargetPoint();
        this.isOn = hmMotor50736.motorComponent.isOn();
        this.boatControlcomponentConnectState = hmMotor50736.boatControlComponent.getConnectState();
        this.ssid = hmMotor50736.boatControlComponent.wifiProperty.getSsid();
        this.firware = hmMotor50736.getFirwareVersion();
        this.type = hmMotor50736.getType();
        notifiAllObserver();//通知所有观察者
    }

    //H1产品数据变化
    private void dataChangeH1(HMMotorH1 hmMotorH1){
        // This path leaves ssid, firware and type unchanged, so deviceInfo for an H1 carries
        // whatever was last stored (null and 0 at first).
        this.batteryElectricityLevel=hmMotorH1.boatControlComponent.getElectricityLevel();
        this.boatDegress = hmMotorH1.boatControlComponent.getBoatDegress();
        this.boatSpeed = hmMotorH1.boatControlComponent.getBoatSpeed();
        this.gpsSignal = hmMotorH1.boatControlComponent.gpsProperty.getSignal();
        this.boatModel = hmMotorH1.boatControlComponent.getBoatModel();
        this.lat = hmMotorH1.boatControlComponent.gpsProperty.getLatitude();
        this.lon = hmMotorH1.boatControlComponent.gpsProperty.getLongitude();
        this.motorSpeed = hmMotorH1.motorComponent.getSpeed();
        this.target = hmMotorH1.boatControlComponent.getTargetPoint();
        this.isOn = hmMotorH1.motorComponent.isOn();
        this.boatControlcomponentConnectState = hmMotorH1.boatControlComponent.getConnectState();
        notifiAllObserver();//通知所有观察者
    }

    //通知所有观察者信息
    private void notifiAllObserver(){
        // The runnable reads the fields when it runs, not when it was posted. If a newer update
        // arrives first, observers receive the newer values and may get them more than once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (observerList){
                    // Computed once before the loop, so every observer in this pass gets the same
                    // change decision.
                    boolean stateChanged=tempBoatControlcomponentConnectState!=boatControlcomponentConnectState;
                    for (DataChangeObserver observer:observerList){
                        observer.targeterPoint(target);
                        observer.motorState(isOn,motorSpeed);
                        observer.batteryElectricityLevel(batteryElectricityLevel);
                        observer.boatDegress(boatDegress);
                        observer.boatControlModel(boatModel);
                        observer.boatPosition(lat,lon);
                        observer.boatSpeed(boatSpeed);
                        observer.gpsSignal(gpsSignal);
                        // 0 means the remote control has not reported yet.
                        if (teleControlBatteryElectricityLevel>0) observer.teleControlBatteryElectricityLevel(teleControlBatteryElectricityLevel);
                        if (stateChanged){
                            observer.onBoatControlConnectStateChange(boatControlcomponentConnectState);
                        }
                        // The disconnect-protect argument is always passed as 0 here. The
                        // disconnectProtect field is not used.
                        observer.deviceInfo(firware,0,type,ssid);
                    }
                    // The last-seen state is only advanced when someone was notified. A change
                    // that happens with no subscribers is therefore still reported once a
                    // subscriber exists.
                    if (stateChanged&&!observerList.isEmpty()){
                        tempBoatControlcomponentConnectState=boatControlcomponentConnectState;
                    }
                }
            }
        });
    }

    //搜索Wifi结果回调
    @Override
    public void scanResult(final String ssid, final int seq) {
        // The loop runs later on the main thread and takes the list lock there.
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (observerList){
                        for (DataChangeObserver observer:observerList){
                            observer.scanWifiSsidResult(ssid,seq);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void ssidCount(final int count) {
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (observerList){
                        for (DataChangeObserver observer:observerList){
                            observer.scanWifiCount(count);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void connectWifiSuccess() {
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (observerList){
                        for (DataChangeObserver observer:observerList){
                            observer.connectWifiComplete();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onUploadComplete() {
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        synchronized (observerList){
                            // An observer that throws ConcurrentModificationException ends the
                            // loop, so observers after it miss this completion. The stack trace
                            // and the current thread's name are logged.
                            for (int i=0;i<observerList.size();i++){
                                observerList.get(i).routeUploadComplete();
                            }
                        }
                    }catch (ConcurrentModificationException e){
                        e.printStackTrace();
                        Log.e("Thread",Thread.currentThread().getName());
                    }
                }
            });
        }
    }

    @Override
    public void onUploadProgress(final int seq) {
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (observerList){
                        for (DataChangeObserver observer:observerList){
                            observer.routeUploadRequestWaypoint(seq);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void downloadWaypoint(final int seq, final float lat, final float lon) {
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A copy: the last waypoint's observer may unsubscribe while this runs.
                    synchronized (observerList){
                        for (DataChangeObserver observer:new ArrayList<>(observerList)){
                            observer.routeDownloadWaypoint(lat, lon, seq);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void downloadWaypointCount(final int count) {
        synchronized (observerList){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (observerList){
                        for (DataChangeObserver observer:observerList){
                            observer.routeDownloadWaypointCount(count);
                        }
                    }
                }
            });
        }
    }

    /**
     * This and the three callbacks below are not posted. Observers run synchronously on the
     * reporting thread while the list lock is held, in the order the requests arrive.
     */
    @Override
    public void onRequestAidData(long addr, short count) {
        synchronized (observerList){
            for (DataChangeObserver observer:observerList){
                observer.requestAidData(addr,count);
            }
        }
    }

    @Override
    public void onAck() {
        synchronized (observerList){
            for (DataChangeObserver observer:observerList){
                observer.aidAck();
            }
        }
    }

    @Override
    public void onRequestFirmwareData(long addr, int count) {
        synchronized (observerList){
            for (DataChangeObserver observer:observerList){
                observer.requestFirmwareData(addr,count);
            }
        }
    }

    @Override
    public void onFirmwareAck() {
        synchronized (observerList){
            for (DataChangeObserver observer:observerList){
                observer.firmwareAck();
            }
        }
    }
}
