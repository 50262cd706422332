/*
 * Bridges boat telemetry from the Helmsman SDK to the main screen and sends control commands back.
 * Once attached it subscribes as a DataChangeObserver, so each SDK callback becomes a view update
 * (rounded speed, degrees, GPS band, battery warning, motor animation), and some also write global
 * state on MyApplication. Two java.util.Timer loops run beside it: a heartbeat every 2 s while the
 * view is attached, and a turn loop every 66 ms between turn() and turnEnd(). A main-looper
 * handler runs the motor button flicker. The ssid and isConnectAck fields make the boat record
 * happen once per connection and the activation request once per presenter.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.MainView;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.LogUtil;
import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.AComponentModel;
import im.helmsman.lib.DataChangeSubscribe;
import im.helmsman.lib.DataManager;
import im.helmsman.lib.HelmsmanSDK;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class MainPresenter extends BasePresenter<MainView> implements DataManager.DataChangeObserver {
    //GPS 信号
    public static final int NONE = 0;

    /**
     * Bands chosen by gpsSignal; lower raw signal values rank better.
     */
    public static final int EXCELLENT = 1;
    public static final int GOOD = 2;
    public static final int BAD = 3;
    public static final int LOADING = 4;
    /**
     * Static and replaced by each new instance, so flicker steps of every instance post to the
     * handler of the most recently built presenter.
     */
    public static Handler handler;
    /**
     * Countdown read and reset by flickerRunnable; 6 gives five dim steps before the final one.
     */
    private int flickerTime = 6;
    private boolean isBatteryLow = false;
    private Timer keepSendHeartbeatTimer;
    private KeepSendHeartbeatTimerTask keepSendHeartbeatTimerTask;
    /**
     * Base rotation period in ms for the motor button; each speed step shortens it by 55 ms.
     */
    private final long REV = 1200L;
    private RotateAnimation rotateAnimation;
    private String ssid;
    private boolean isConnectAck = false;
    private Timer turnTimer;
    /**
     * The initial 2 matches neither turn constant, so the turn loop sends nothing until turn()
     * sets a direction.
     */
    private int direction = 2;  // 0 左转 1 右转
    public static final int TURN_LEFT = 0;
    public static final int TRUN_RIGHT = 1;

    /**
     * The handler is bound to the main looper so flicker steps can touch views whichever thread
     * calls flickeMotor.
     */
    public MainPresenter() {
        handler = new MyHandler(Looper.getMainLooper());
    }

    @Override
    public void attachView(MainView view) {
        super.attachView(view);
        // Subscribing only here means no telemetry reaches the presenter before a view exists;
        // detachView undoes it.
        DataChangeSubscribe.subscribe(this);
        keepSendHeartbeatTimer = new Timer();

        keepSendHeartbeatTimerTask = new KeepSendHeartbeatTimerTask();
        // The first heartbeat goes out at once, then every 2000 ms on the timer's own thread.
        keepSendHeartbeatTimer.schedule(keepSendHeartbeatTimerTask, 0, 2000);
    }

    @Override
    public void detachView() {
        super.detachView();
        DataChangeSubscribe.unSubscrible(this);
        // Stops any turn loop so no steering command outlives the screen.
        turnEnd();
        if (keepSendHeartbeatTimer != null) {
            keepSendHeartbeatTimer.cancel();
            keepSendHeartbeatTimer = null;
        }

        if (keepSendHeartbeatTimerTask != null) {
            keepSendHeartbeatTimerTask.cancel();
            keepSendHeartbeatTimerTask = null;
        }

    }

    /**
     * This and the commands below are dropped silently when no product is connected.
     */
    public void finishRecordWayPoint() {

        if (HelmsmanSDK.getProduct() != null) {
            HelmsmanSDK.getProduct().boatControlComponent.changeModel(13);
        }
    }
    public void sendSwitchModeCommand(int model){
        if (HelmsmanSDK.getProduct() != null) {
            HelmsmanSDK.getProduct().boatControlComponent.changeModel(model);
        }
    }

    public void sendClearCacheCommand() {

        if (HelmsmanSDK.getProduct() != null) {
            HelmsmanSDK.getProduct().boatControlComponent.sendClearCacheCommand();
        }
    }


    public void closeMotor() {
        if (HelmsmanSDK.getProduct() != null) {
            HelmsmanSDK.getProduct().motorComponent.motorOff();
        }
        // The flicker runs even when no product is present, so the button always gives feedback.
        flickeMotor();
    }

    public void startMotor() {
        if (HelmsmanSDK.getProduct() != null) {
            HelmsmanSDK.getProduct().motorComponent.motorOn();
        }
        flickeMotor();
    }

    @Override
    public void targeterPoint(int target) {
        if (view != null) {
            view.boatTarget(target);
        }
    }

    @Override
    public void boatDegress(float degrees) {
        // The incoming value is treated as radians: 3.14159 becomes about 180.
        float angle = (float) Math.toDegrees(degrees);
        if (view != null) {
            view.boatDirectionState(angle);
        }
    }

    @Override
    public void boatSpeed(float speed) {
        BigDecimal b = new BigDecimal(speed);
        // Half-up rounding to one decimal: 2.25 becomes 2.3 before reaching the view.
        float speedValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        view.speedState(speedValue);
    }

    @Override
    public void motorState(boolean status, int speed) {
        // State goes first, so a newly created animation already has the right period and
        // changeMotorSpeedImage leaves it alone.
        changeMotorState(status, speed);
        changeMotorSpeedImage(speed);

    }

    @Override
    public void boatPosition(float lat, float lng) {
        // A fix of exactly (0, 0) is treated as no fix and not shown.
        if (view != null && (lat != 0 || lng != 0)) {
            MLatLng gpsPoint = new MLatLng(lat, lng);
            view.positionState(gpsPoint);
        }
    }

    @Override
    public void gpsSignal(int gps_signal) {
        int index = NONE;
        // Checked from the top, so every value lands in one of four bands: 250 and above LOADING,
        // 171 to 249 BAD, 100 to 170 GOOD, below 100 EXCELLENT; NONE is never chosen here.
        if (gps_signal >= 250) {
            index = LOADING;
        } else if (gps_signal > 170) {
            index = BAD;
        } else if (gps_signal >= 100) {
            index = GOOD;
        } else if (gps_signal < 100) {
            index = EXCELLENT;
        }
        MyApplication.getInstance().gpsState = index;
        // The percentage grows as the signal falls: 100 gives (250 - 100) / 250 * 100 = 60, and
        // 250 gives 0.
        view.gpsState(index, (int) ((250 - gps_signal) / 250.0 * 100));
    }

    @Override
    public void boatControlModel(int model) {
        view.boatModelState(model);
    }

    @Override
    public void batteryElectricityLevel(int batteryELectricity) {
        view.batteryState(batteryELectricity);
    }

    @Override
    public void teleControlBatteryElectricityLevel(int batteryElectricity) {

        // 3400 itself counts as low. The flag makes the warning fire once per drop: 3300 warns, a
        // second 3300 stays silent, and a 3500 reading re-arms it.
        if (batteryElectricity > 3400) {
            isBatteryLow = false;
        } else {

            if (!isBatteryLow && view != null) {
                view.onRemoteControlBatteryLow();
            }
            isBatteryLow = true;
        }

    }

    @Override
    public void connectWifiComplete() {

    }

    @Override
    public void onBoatControlConnectStateChange(int connectState) {

        switch (connectState) {
            // Connect and disconnect update both the view and the global wifiState on
            // MyApplication, and start or stop the heartbeat flicker.
            case AComponentModel.CONNECTED:
                view.online();
                MyApplication.getInstance().wifiState = true;
                view.wifiState(true);
                LogUtil.instance().saveIsConnectedStatelog(true);
                view.flickHeartBeat();
                break;
            case AComponentModel.UNCONNECTED:
                view.wifiState(false);
                MyApplication.getInstance().wifiState = false;
                // Disconnect also resets the GPS display to NONE with 0 percent and restores the
                // default view state.
                view.gpsState(NONE, 0);
                view.offline();
                LogUtil.instance().saveIsConnectedStatelog(false);
                view.recoveryViewState();
                view.stopFlickHeartBeat();
                // Both ssids are cleared, so deviceInfo handles the same boat again when it
                // reconnects.
                MyApplication.getInstance().ssid = null;
                this.ssid = null;
                break;
            default:
                break;
        }

    }

    @Override
    public void deviceInfo(int firmwareVersion, int disconnectProtection, int mode, String ssid) {


        // An empty ssid, or the one already handled, is ignored. Each new ssid is saved once per
        // connection.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        if (ssid.equals(this.ssid)) {
            return;
        }

        this.ssid = ssid;
        Boat boat = new Boat();
        MyApplication.getInstance().ssid = ssid;
        boat.setSsid(ssid);
        boat.setDisconnectProtection(disconnectProtection);
        boat.setMode(mode);
        boat.setFirmwareVersion(firmwareVersion);
        DaoUtil.getInstance().saveBoatToDataBase(boat);
        // isConnectAck is never reset in this class, so while the boat record above is saved for
        // each new ssid, this block runs once for the presenter's lifetime, even across
        // reconnects.
        if (!isConnectAck) {
            RequestInetUtils.instance().activateRequest(boat.getSsid(), boat.getFirmwareVersion() + "", boat.getMode() + "");
            isConnectAck = true;
            // With automatic upload on, the logs go to the server once the boat's ssid is known.
            if (Config.isUpLoadLog) {
                RequestInetUtils.instance().upLogFile();
            }
        }
    }

    /**
     * The scan, route, firmware and aid callbacks below belong to the observer interface and do
     * nothing in this presenter.
     */
    @Override
    public void scanWifiCount(int count) {

    }

    @Override
    public void scanWifiSsidResult(String SSID, int bestChannel) {

    }

    @Override
    public void routeUploadRequestWaypoint(int total) {

    }

    @Override
    public void routeUploadComplete() {

    }

    @Override
    public void routeDownloadWaypointCount(int waypointcount) {

    }

    @Override
    public void routeDownloadWaypoint(float lat, float lng, int indexOfTotalCount) {

    }

    @Override
    public void requestAidData(long offset, short lengthRequest) {

    }

    @Override
    public void requestFirmwareData(long offset, int lengthRequest) {

    }

    @Override
    public void aidAck() {

    }

    @Override
    public void firmwareAck() {

    }

    /**
     * The timer is created only on the first call after turnEnd; later calls just change the
     * direction the running loop reads.
     */
    public void turn(int value) {
        if (turnTimer == null) {
            turnTimer = new Timer();
            // Steering commands repeat every 66 ms, about 15 per second, until turnEnd.
            turnTimer.schedule(new TurnTimerTask(), 0, 66);
        }
        this.direction = value;
    }

    public void turnEnd() {

        if (turnTimer != null) {

            // A cancelled Timer cannot be rescheduled, so the field is cleared and turn() builds a
            // fresh one.
            turnTimer.cancel();
        }
        turnTimer = null;
    }

    public void flickeMotor() {
        handler.post(new flickerRunnable());
    }

    public void stopMotorAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        view.clearMotorBtnAnimation();
    }

    private void changeMotorState(boolean status, int speed) {

        // The animation starts only when the motor reports on with a nonzero speed; anything else
        // stops it and clears the global motorIsRun flag.
        if (speed != 0 && status) {
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                // The period shrinks as speed rises: speed 1 gives 1200 - 55 = 1145 ms, and speed
                // 10 gives 650 ms.
                rotateAnimation.setDuration(REV - speed * 55);
                view.startmotorBtnAnimation(rotateAnimation);
            }
            MyApplication.getInstance().motorIsRun = true;
        } else {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                view.clearMotorBtnAnimation();
                rotateAnimation = null;
            }
            MyApplication.getInstance().motorIsRun = false;
        }
    }

    public void changeMotorSpeedImage(int speed) {
        if (rotateAnimation != null) {
            long dura = rotateAnimation.getDuration();
            // A speed change is detected by comparing the running period with the one the new
            // speed needs; a mismatch replaces the animation rather than adjusting it.
            if (dura != (REV - speed * 55)) {
                view.clearMotorBtnAnimation();
                rotateAnimation.cancel();
                rotateAnimation = new RotateAnimation(0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(REV - speed * 55);
                view.startmotorBtnAnimation(rotateAnimation);
            }
        }
        // Only speeds 0 to 10 have an image; any other value leaves the current image unchanged.
        switch (speed) {
            case 0:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed0);
                break;
            case 1:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed1);
                break;
            case 2:

                view.setMotorSpeedImageView(R.drawable.icon_motorspeed2);
                break;
            case 3:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed3);
                break;
            case 4:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed4);
                break;
            case 5:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed5);
                break;
            case 6:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed6);
                break;
            case 7:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed7);
                break;
            case 8:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed8);
                break;
            case 9:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed9);
                break;
            case 10:
                view.setMotorSpeedImageView(R.drawable.icon_motorspeed10);
                break;
        }
    }

    /**
     * Each run decrements the shared counter. While it stays above 0, the view gets a false step
     * and the runnable reposts itself after 200 ms, so from 6 there are five false steps over
     * about 1 s, then a true step, and the counter resets to 6.
     */
    class flickerRunnable implements Runnable {
        @Override
        public void run() {
            flickerTime--;
            if (flickerTime > 0) {
                view.flickerRunnable(false);
                handler.postDelayed(this, 200);
            } else {
                flickerTime = 6;
                view.flickerRunnable(true);
            }
        }
    }

    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (view == null) {
                return;
            }
            super.handleMessage(msg);
            // Message 3 starts a flicker sequence; messages that arrive with no view attached are
            // dropped before any handling.
            if (msg.what == 3) {
                handler.post(new flickerRunnable());
            }
        }
    }

    class KeepSendHeartbeatTimerTask extends TimerTask {
        @Override
        public void run() {
            ABaseProduct product = ABaseProduct.getInstance();
            // Heartbeats are skipped while the app is in the background or no boat control
            // component exists, but the timer keeps ticking.
            if (MyApplication.getInstance().isAppIsForeground() && product != null && product.boatControlComponent != null) {
                product.boatControlComponent.sendHeartBeat();
            }
        }
    }

    class TurnTimerTask extends TimerTask {

        @Override
        public void run() {

            if (HelmsmanSDK.getProduct() != null) {
                // Reads the direction most recently set by turn(); any value other than the two
                // constants sends nothing on this tick.
                if (direction == TRUN_RIGHT) {
                    HelmsmanSDK.getProduct().motorComponent.turnRight();
                    Log.e("right", "right");
                } else if (direction == TURN_LEFT) {
                    HelmsmanSDK.getProduct().motorComponent.turnLeft();
                    Log.e("left", "left");
                }
            } else {
                // With no product, the timer stops itself and clears turnTimer so that the next
                // turn() schedules anew.
                cancel();
                turnEnd();
            }
        }
    }
}
