/*
 * Base Android service for a MAVLink link to the vehicle: subclasses supply how packets are sent
 * and how incoming messages are read, while this class handles timing. onCreate starts a timer
 * that resends the buffered steering packet about 15 times a second, plus a thread running
 * readtBotaMessage, and signals MainPresenter's handler. keepSendHeartBeat adds a once-per-second
 * heartbeat carrying baseMode. Steering up and down send a command at once, while left and right
 * only replace the packet the timer repeats. onDestroy stops the reader and both timers, then
 * sends a motor-off command on a new thread and clears the static instance.
 */
package im.helmsman.helmsmanandroid.controller;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_heartbeat;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.presenter.MainPresenter;
import im.helmsman.helmsmanandroid.view.Rudder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseIoController extends Service implements Rudder.RudderListener {
    /**
     * Nothing in this class assigns it, so getInstance returns whatever a subclass stored, and
     * null after onDestroy.
     */
    protected static BaseIoController instance;

    //解锁上锁相关
    protected int baseMode;

    /**
     * Reset to false by closeMotor after the stop command is sent.
     */
    public boolean mMotorIsRun = false;
    protected MyApplication app;

    private Handler handler;
    private Thread readThread;
    private Timer timer;
    private Timer heartBeat;
    /**
     * Volatile so the sending timer thread sees the latest packet stored by the steering
     * callbacks; null means nothing is repeated.
     */
    private volatile byte[] buffer;

    private OnHeadingCalibrationCompleteListener listener;

    protected OnUpLoadWayPointListener upLoadWayPointListener;
    protected OnDownLoadWayPointListener downLoadWayPointListener;

    public static BaseIoController getInstance() {
        return instance;
    }


    public BaseIoController() {

        app = MyApplication.getInstance();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The main-looper handler is created only once, even if onCreate runs again on the same
        // object.
        if (handler == null) {
            Looper mainLooper = Looper.getMainLooper();
            handler = new Handler(mainLooper);
        }
        // The repeating sender starts before the reader thread; onDestroy depends on both timer
        // and readThread having been set here.
        keepSendCommandPicker();
        readThread = new Thread() {
            @Override
            public void run() {
                super.run();
                readtBotaMessage();
            }
        };
        readThread.start();

        if (MainPresenter.handler != null) {
            MainPresenter.handler.sendEmptyMessage(0);
        }

    }

    public void closeMotor() {
        msg_command_long command_long = new msg_command_long();
        command_long.command = 11;
        byte[] packgft = command_long.pack().encodePacket();
        sendCommand(packgft);
        mMotorIsRun = false;
    }

    public abstract void readtBotaMessage();

    protected abstract void sendCommand(byte[] buffers);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Interrupt only sets the thread's flag, so reading stops only if readtBotaMessage checks
        // for interruption or blocks in an interruptible call.
        readThread.interrupt();//关闭读线程
        timer.cancel();//关闭发送线程


        heartBeat.cancel();//关闭发送心跳包线程
        // Nulling the field lets a later keepSendHeartBeat call create a new timer, since it
        // returns early while one exists.
        heartBeat=null;
        // closeMotor runs after both timers are cancelled, so the repeating timer starts no new
        // steering send after the stop command.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                closeMotor();
            }
        };
        thread.start();
        instance = null;

    }

    public void setOnupLoadWayPointListener(OnUpLoadWayPointListener listener) {
        this.upLoadWayPointListener = listener;
    }

    public void setOnDownLoadListener(OnDownLoadWayPointListener listener) {
        this.downLoadWayPointListener = listener;
    }

    public void setOnHeadingCalibrationCompleteListener(OnHeadingCalibrationCompleteListener listener) {
        this.listener = listener;
    }


    protected void keepSendCommandPicker() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (buffer != null) {
                    sendCommand(buffer);
                }
            }
        }, 0, 1000 / 15);
    }

    public interface OnUpLoadWayPointListener {
        void onProgress(int p, int all);

        void onFailed(String msg);

        void onFinish();
    }

    /**
     * 下载航点的监听
     */
    public interface OnDownLoadWayPointListener {
        void onProgress(int p, int all);

        void onFailed();

        void Finish(List<MLatLng> latLngs);
    }

    /**
     * 校准罗盘监听
     */
    public interface OnHeadingCalibrationCompleteListener {
        void onSuccess();

        void onFailed();
    }


    public void keepSendHeartBeat() {
        // This guard keeps repeated calls from starting more than one heartbeat timer.
        if (heartBeat != null) {
            return;
        }
        heartBeat = new Timer();
        heartBeat.schedule(new TimerTask() {
            @Override
            public void run() {
                msg_heartbeat heartbeat = new msg_heartbeat();
                heartbeat.mavlink_version = 3;
                // baseMode is read on every tick, so a change to it reaches the vehicle within
                // about a second.
                heartbeat.base_mode = (short) baseMode;
                heartbeat.type = 106;
                byte[] packgft = heartbeat.pack().encodePacket();
                sendCommand(packgft);

            }
        }, 0, 1000);


    }


    @Override
    public void onLongPressUp() {

    }

    @Override
    public void onLongPressDown() {

    }

    @Override
    public void onSteeringWheelUp() {
        msg_command_long command_long = new msg_command_long();
        // Sent once per call rather than buffered, so the timer does not repeat it.
        command_long.command = 8;//上升
        byte[] packgft = command_long.pack().encodePacket();
        sendCommand(packgft);
    }

    @Override
    public void onSteeringWheelBottom() {
        msg_command_long command_long = new msg_command_long();
        command_long.command = 9;//下降
        byte[] packgft = command_long.pack().encodePacket();
        sendCommand(packgft);
    }

    @Override
    public void onSteeringWheelLeft() {
        msg_command_long command_long = new msg_command_long();
        command_long.command = 7;//左转
        byte[] packgft = command_long.pack().encodePacket();
        // Only stored: the timer keeps sending this turn about every 66 ms until another left or
        // right call replaces it.
        this.buffer = packgft;

    }

    @Override
    public void onSteeringWheelRight() {
        msg_command_long command_long = new msg_command_long();
        command_long.command = 6;//右转
        byte[] packgft = command_long.pack().encodePacket();
        this.buffer = packgft;
    }


}
