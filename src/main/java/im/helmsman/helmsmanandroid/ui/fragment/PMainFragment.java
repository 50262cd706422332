/*
 * Drives the boat's main control screen. It inflates either a Google or an AMap map according to
 * Config.MAP_TYPE, draws the boat and any route on it, and mirrors telemetry that the presenter
 * pushes through the MainView callbacks: wifi, GPS, battery, speed, heading, position, mode and
 * target waypoint. Input from the rudder, the buttons and the arc menu goes back out as presenter
 * commands, HelmsmanSDK motor and model calls, and HMMissionManager missions. One Handler runs
 * three self-reposting loops over shared fields: boat recentering every 4000 ms, long-press
 * polling every 200 ms and the heart flash every 1200 ms. The boat marker appears only after a
 * heading update has built copyBitmap and the map is ready, and a route is drawn after an
 * UpLoadWayPointSuccess event loads its waypoints.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import im.helmsman.helmsmanandroid.CustomListener.DoubleClickListener;
import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.controller.BaseIoController;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;
import im.helmsman.helmsmanandroid.dao.BleBlueToothConnected;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.UpLoadWayPointSuccess;
import im.helmsman.helmsmanandroid.presenter.MainPresenter;
import im.helmsman.helmsmanandroid.ui.activity.BleBlueToothActivity;
import im.helmsman.helmsmanandroid.ui.activity.MainActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.ui.common.BaseFragment;
import im.helmsman.helmsmanandroid.ui.view.MainView;
import im.helmsman.helmsmanandroid.utils.CoordinateTransform;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.FastBlurUtil;
import im.helmsman.helmsmanandroid.utils.MapUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.AutoArcMenu;
import im.helmsman.helmsmanandroid.view.CheckGpsAndWifiPopuWindow;
import im.helmsman.helmsmanandroid.view.CtrlButton;
import im.helmsman.helmsmanandroid.view.LightImage;
import im.helmsman.helmsmanandroid.view.ProgressImageView;
import im.helmsman.helmsmanandroid.view.Rudder;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.mission.HMAnchorMission;
import im.helmsman.lib.mission.HMCruiseMission;
import im.helmsman.lib.mission.HMMissionManager;
import im.helmsman.lib.mission.HMNavigationMission;
import im.helmsman.lib.mission.HMRecordMission;
import im.helmsman.lib.mission.common.HMMission;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;
import org.reactivestreams.Publisher;

/**
 * Implements the callbacks of both map SDKs, so one instance serves whichever map initMap
 * inflates; the other map's callbacks simply never fire.
 */
public class PMainFragment extends BaseFragment<MainView, MainPresenter> implements MainView, View.OnTouchListener, DrawerLayout.DrawerListener, View.OnClickListener, Rudder.RudderListener, OnMapReadyCallback, AMap.OnMapScreenShotListener, GoogleMap.SnapshotReadyCallback, BluetoothAdapter.LeScanCallback {



    /**
     * Arc menu icons; the array index becomes the item's view tag, which GpsAndWifiSuccess maps to
     * record (0), cruise (1), navigation (2) and anchor (3) missions, and boatModelState reuses
     * the same entries as the hint icon.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.icon_main_record, R.drawable.icon_main_cruise, R.drawable.icon_main_navi, R.drawable.icon_main_anchor};
    private View view;
    private ImageView mIvTransferStation;
    private AutoArcMenu mArcMenu;
    private ImageView mImageViewMapModeSatellite;
    private GoogleMap mGoogleMap;
    private AMap aMap;
    private TextView mTvSpeed;
    private ImageView mIvGpsSignal;
    private CtrlButton mCBBatteryState;
    private CtrlButton mCBModeState;
    private CtrlButton mCBWifiState;
    private ImageView mIvMotorSpeed;
    private ImageView mBtnMotor;
    private Rudder mRudder;
    private ImageButton mBtnEye;
    private LinearLayout mLinearLayoutEye;
    private ImageView mScrubBacground;
    private ImageView mImageSetting;
    private ImageView mImageRoute;
    private TextView mTvTitle;
    private ImageView mIvRedHeart;
    /**
     * Created on the first flickHeart pass and reused afterwards, so isStarted can tell whether
     * the previous flash is still running.
     */
    private ObjectAnimator heartAnimator;
    private RelativeLayout mRelTitleBar;
    private ImageView mImageDelete;
    private LightImage mIvRecord;
    private ImageView mIvTrack;
    /**
     * The single Handler behind every delayed task in this class; onDestroy empties it with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler;
    private Runnable longPressRunnable;
    /**
     * Time of the first motor-button tap; a second tap within 1000 ms toggles the motor and resets
     * this to 0.
     */
    private long mMotorFirstClickTime = 0L;
    /**
     * True while the recenter loop is meant to run; the track button flips it together with
     * moveToScreenCentreRunnable.
     */
    private boolean isTrack = true;
    static final int        ANCHOR  = 2;
    static final int        MAXSPEED  = 1;
    /**
     * Last mode reported by boatModelState; boatTarget repaints markers only when it is 2, and the
     * delete button sends the switch command only when it is 2.
     */
    private int modelCode = 0;
    private boolean isFlickHeart = false;
    private com.google.android.gms.maps.model.Marker gBoatMarker;
    /**
     * Null while tracking is off; the camera listeners return early on null, so panning with
     * tracking off never touches isMove.
     */
    private MoveToScreenCentre moveToScreenCentreRunnable;
    /**
     * True for 3000 ms after the latest camera change, during which MoveToScreenCentre leaves the
     * camera where the user put it.
     */
    private boolean isMove = false;
    private boolean isConnect = false;
    /**
     * Zoom reused by the recenter loop; it starts at 14 and follows the camera only once a boat
     * marker exists.
     */
    private float zoom = 14;
    private BitmapDescriptor aDescriptor;
    private Marker aBoatMarker;
    /**
     * Pending task that clears isMove; every camera change cancels it and posts a fresh one, so
     * the 3000 ms window restarts.
     */
    private Runnable moveTimeOut;
    /**
     * Rotated and scaled boat icon built by boatDirectionState; positionState places no marker
     * until this exists and is not recycled.
     */
    private Bitmap copyBitmap;
    private CheckGpsAndWifiPopuWindow checkGpsAndWifiPopuWindow;
    /**
     * One polyline per consecutive waypoint pair, kept so clearMap can remove them; only the list
     * of the active map is ever filled.
     */
    private List<Polyline> gPolylines = new ArrayList<>();
    private List<com.amap.api.maps.model.Polyline> aPolylines = new ArrayList<>();
    private ViewStub vsGoogleMap;
    private ViewStub vsGaoDeMap;
    public DrawerLayout mDrawerLayout;
    /**
     * 各种地图模式的标记点；
     */
    private List<MLatLng> mLatlngs = new ArrayList<>();
    /**
     * Waypoint markers; index i holds waypoint i, labelled i + 1, which is the indexing boatTarget
     * relies on.
     */
    private List<com.google.android.gms.maps.model.Marker> gMarkers = new ArrayList<>();
    private List<Marker> aMarker = new ArrayList<>();
    private ImageView mIvExitFunction;
    private ImageView mIvLocateBoat;
    private MainActivity activity;
    /**
     * Start time in ms of the current rudder long press; 0 means none, and CheckLongPressRunnable
     * needs it above 0 before it shows a popup.
     */
    private long longPressTimer = 0;

    /**
     * True until the current long press has fired its action; the poller clears it after maxSpeed
     * or changeModel so each fires once, and steering or stop sets it again.
     */
    private boolean isInitPress = true;
    private PopupWindow popupWindow;
    private RoundCornerProgressBar progressBar;
    /**
     * True once the popup for the current long press is up; it also blocks speedUp and speedDown
     * in the rudder callbacks.
     */
    private boolean isShow = false;
    private CircularProgressBar mGpsCircular;
    /**
     * Which long press is active: 0 none, 1 from onLongPressUp (max-speed popup), 2 from
     * onLongPressDown (anchor popup).
     */
    private int flag = 0;
    private ProgressImageView progressImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created before anything below posts to it.
        handler = new Handler();

        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.pactivity_main, container, false);
        // Views must be looked up before initEvent attaches listeners to them.
        initView();
        initEvent();
        registerEventBus();
        longPressRunnable = new CheckLongPressRunnable();
        moveToScreenCentreRunnable = new MoveToScreenCentre();
        // The recenter loop starts at once but does nothing until a boat marker and a map exist.
        handler.post(moveToScreenCentreRunnable);
        // The long-press poller first runs after 100 ms and then reposts itself every 200 ms.
        handler.postDelayed(longPressRunnable, 100);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initMap inflates the ViewStubs that initView found, so it runs after onCreateView.
        initMap();
    }

    protected void initView() {
        vsGoogleMap = (ViewStub) view.findViewById(R.id.vs_google_map);
        vsGaoDeMap = (ViewStub) view.findViewById(R.id.vs_gaode_map);
        mIvTransferStation = (ImageView) view.findViewById(R.id.ib_main_transfer_station);
        mImageViewMapModeSatellite = (ImageView) view.findViewById(R.id.iv_main_map_mode_satellite);
        mTvSpeed = (TextView) view.findViewById(R.id.tv_main_speedmeter);
        mIvGpsSignal = (ImageView) view.findViewById(R.id.iv_main_gpsSignal);
        mCBBatteryState = (CtrlButton) view.findViewById(R.id.ctrlButton_main_battery);
        mCBModeState = (CtrlButton) view.findViewById(R.id.ctrlButton_main_mode);
        mCBWifiState = (CtrlButton) view.findViewById(R.id.ctrlButton_main_wifi);
        mIvMotorSpeed = (ImageView) view.findViewById(R.id.image_main_motorspeed);
        mBtnMotor = (ImageView) view.findViewById(R.id.btn_main_motor);
        mRudder = (Rudder) view.findViewById(R.id.ctr_main_boatctr);
        mBtnEye = (ImageButton) view.findViewById(R.id.ib_main_eye);
        mLinearLayoutEye = (LinearLayout) view.findViewById(R.id.lin_main_eye);

        // Shows a zero speed in the activity's format before any telemetry arrives.
        mTvSpeed.setText(activity.intToStringSpeed(0));

        mScrubBacground = (ImageView) view.findViewById(R.id.iv_main_scrub_bac);
        mImageSetting = (ImageView) view.findViewById(R.id.ib_main_setting);
        mImageRoute = (ImageView) view.findViewById(R.id.iv_main_route);
        mTvTitle = (TextView) view.findViewById(R.id.tv_main_title);
        mIvRedHeart = (ImageView) view.findViewById(R.id.iv_main_redheart);
        mRelTitleBar = (RelativeLayout) view.findViewById(R.id.rel_main_nav);
        mImageDelete = (ImageView) view.findViewById(R.id.iv_main_delete);
        mIvRecord = (LightImage) view.findViewById(R.id.iv_main_record);
        mIvTrack = (ImageView) view.findViewById(R.id.iv_main_icon_no_track_boat);
        mGpsCircular = (CircularProgressBar) view.findViewById(R.id.pb_main_gps_circular);
        mIvExitFunction = (ImageView) view.findViewById(R.id.iv_main_exit_function);
        mIvLocateBoat = (ImageView) view.findViewById(R.id.iv_mian_locate_boat);
        // Shared GPS and wifi check popup; every arc-menu tap replaces its success listener before
        // running the check.
        checkGpsAndWifiPopuWindow = new CheckGpsAndWifiPopuWindow(getActivity());
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_main_menu);
        // Locked closed so swiping cannot open it; only the settings button opens it, and the
        // drawer listener unlocks and relocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initArcMenu();
    }

    private void initMap() {
        // Inflates only one stub; any MAP_TYPE other than 1 or 2 leaves both map fields null, and
        // the null checks elsewhere then skip all map work.
        switch (Config.MAP_TYPE) {
            /*
            * 谷歌地图
            * */
            case 1:
                vsGoogleMap.inflate();

                com.google.android.gms.maps.MapFragment mapFragment = (com.google.android.gms.maps.MapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
                if (mapFragment != null) {
                    // The Google map arrives asynchronously in onMapReady; until then mGoogleMap
                    // is null and position updates are dropped.
                    mapFragment.getMapAsync(this);
                }
                break;
            /*
            * 高德地图
            * */
            case 2:
                vsGaoDeMap.inflate();

                MapFragment gaodeMapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.gaode_map);
                // The AMap fragment is given onCreate(null) before getMap, and the map is then
                // used right away.
                gaodeMapFragment.onCreate(null);
                aMap = gaodeMapFragment.getMap();
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // Zoom is captured only once the boat marker exists, so camera events
                        // before the first fix leave the starting zoom of 14.
                        if (aBoatMarker != null) {
                            zoom = cameraPosition.zoom;
                        }
                        // With tracking off there is no loop to hold back, so the isMove window is
                        // not armed.
                        if (moveToScreenCentreRunnable == null)
                            return;
                        if (moveTimeOut != null) {
                            handler.removeCallbacks(moveTimeOut);
                        }
                        moveTimeOut = new Runnable() {
                            @Override
                            public void run() {
                                isMove = false;
                            }
                        };
                        // If the recenter's own moveCamera also lands here, that 3000 ms window
                        // has expired before the loop's next 4000 ms run, so automatic recentering
                        // keeps going.
                        isMove = true;
                        handler.postDelayed(moveTimeOut, 3000);
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {

                    }
                });
                aMap.getUiSettings().setRotateGesturesEnabled(false);
                break;
        }
    }

    protected void initEvent() {
        mIvRecord.setOnClickListener(this);
        mIvTransferStation.setOnClickListener(this);
        mBtnMotor.setOnClickListener(this);
        mBtnEye.setOnClickListener(this);
        mImageViewMapModeSatellite.setOnClickListener(this);
        // A double tap on the mode indicator sends switch-mode command 13, the same command the
        // exit button sends.
        mCBModeState.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClickListener() {
                presenter.sendSwitchModeCommand(13);
            }
        });
        mImageSetting.setOnClickListener(this);
        mImageRoute.setOnClickListener(this);
        mIvTrack.setOnClickListener(this);
        // A null listener still makes the eye panel clickable, so taps on it are consumed instead
        // of reaching views behind it.
        mLinearLayoutEye.setOnClickListener(null);
        mIvExitFunction.setOnClickListener(this);
        mImageDelete.setOnClickListener(this);
        mIvLocateBoat.setOnClickListener(this);
        mDrawerLayout.addDrawerListener(this);
        mScrubBacground.setOnClickListener(this);
        mRudder.setRudderListener(this);
    }


    @Override
    public void recoveryViewState() {
        // Returns every telemetry widget to its offline look.
        presenter.stopMotorAnimation();
        if (gBoatMarker != null) {
            gBoatMarker.remove();
            // Markers are nulled as well as removed, so positionState builds new ones at the next
            // fix.
            gBoatMarker = null;
        }
        if (aBoatMarker != null) {
            aBoatMarker.remove();
            aBoatMarker = null;
        }
        mCBBatteryState.setViewDrawable(R.drawable.icon_batterylow);
        mCBModeState.setViewDrawable(R.drawable.icon_dashboard_offline);
        mIvGpsSignal.setImageResource(R.drawable.icon_gpssignal_red);
        mGpsCircular.setProgress(0);
        mTvSpeed.setText(activity.intToStringSpeed(0));
        mIvRedHeart.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mArcMenu.setVisibility(View.VISIBLE);
        mIvRecord.setVisibility(View.GONE);
        mIvExitFunction.setVisibility(View.GONE);
        mArcMenu.getHintView().setImageResource(R.drawable.icon_start);
        setMotorSpeedImageView(R.drawable.icon_motorspeed0);
    }


    /**
     * 无人船发来的wifi连接状态信息，根据信息显示当前信号；
     */
    @Override
    public void wifiState(boolean connect) {
        if (connect) {
            mCBWifiState.setViewDrawable(R.drawable.icon_greedwifi);
        } else {
            mCBWifiState.setViewDrawable(R.drawable.icon_nowifi);
        }
    }

    /**
     * 无人船发来的GPS信号，根据信号显示状态；
     */
    @Override
    public void gpsState(int signal, int process) {
        // Progress is applied whatever the signal value.
        mGpsCircular.setProgress(process);
        switch (signal) {
            // Signals 0, 3 and 4 show red and store 0 in the app-wide gpsState; every other value
            // shows green and stores 2.
            case 0:
            case 3:
            case 4:
                mIvGpsSignal.setVisibility(View.VISIBLE);
                mIvGpsSignal.setImageResource(R.drawable.icon_gpssignal_red);
                MyApplication.getInstance().gpsState = 0;
                break;

            default:
                mIvGpsSignal.setVisibility(View.VISIBLE);
                mIvGpsSignal.setImageResource(R.drawable.icon_gpssignal_green);
                MyApplication.getInstance().gpsState = 2;
                break;
        }
    }

    /**
     * 无人船发来的速度信息，根据速度显示速度需要的图标；
     */
    @Override
    public void speedState(float speed) {
        mTvSpeed.setText(activity.intToStringSpeed(speed));
    }

    /**
     * 根据电池状态显示相应的图片；
     */
    @Override
    public void batteryState(int state) {
        // State 0 shows the low icon flashing, 1 the low icon steady, 2 mid and 4 full; any other
        // value, 3 included, returns and leaves the icon and flashing as they were.
        int resource = R.drawable.icon_batterylow;
        boolean flicker = false;
        switch (state) {
            case 0:
                flicker = true;
                break;
            case 1:
                break;
            case 2:
                resource = R.drawable.icon_batterymid;
                break;
            case 4:
                resource = R.drawable.icon_batteryfull;
                break;
            default:
                return;
        }
        mCBBatteryState.setViewDrawable(resource);
        if (flicker) {
            mCBBatteryState.flicker();
        } else {
            mCBBatteryState.cancelFlicker();
        }
    }

    /**
     * 更改图标方向；
     */
    @Override
    public void boatDirectionState(float heading) {
        try {
            // The icon is decoded fresh on every call, so rotations never build on each other.
            final Bitmap boat = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boat);
            Matrix matrix = new Matrix();
            matrix.setRotate(heading, 0.5f, 0.5f);
            // Rotating inside createBitmap enlarges the bitmap to the rotated bounds; a 100×100
            // icon turned 45° becomes about 142×142, and the 0.4 scale below brings it to about
            // 57×57.
            copyBitmap = Bitmap.createBitmap(boat, 0, 0, boat.getWidth(), boat.getHeight(),
                    matrix, true);
            matrix = new Matrix();
            matrix.setScale(0.4f, 0.4f);
            copyBitmap = Bitmap.createBitmap(copyBitmap, 0, 0, copyBitmap.getWidth(), copyBitmap.getHeight(), matrix, true);
            // AMap keeps its unrotated icon and turns through the marker's own angle with the
            // heading negated, while Google gets the freshly rotated bitmap; copyBitmap is built
            // either way because positionState waits on it.
            switch (Config.MAP_TYPE) {
                case 2:
                    aBoatMarker.setRotateAngle(-heading);
                    break;
                case 1:
                    if (gBoatMarker != null) {
                        gBoatMarker.setIcon(BitmapDescriptorFactory.fromBitmap(copyBitmap));
                    }
                    break;
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed update does not stop later
            // heading updates.
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts the speed readout goes back to zero until telemetry
        // refreshes it.
        if (mTvSpeed != null) {
            if (activity != null)
                mTvSpeed.setText(activity.intToStringSpeed(0));
        }
    }

    /**
     * 根据服务器发来的模式来选择相应的点击；
     */
    @Override
    public void boatModelState(int modelCode) {
        this.modelCode = modelCode;
        // The record button is hidden first and shown again only for mode 4.
        mIvRecord.setVisibility(View.GONE);
        // Modes 3, 2 and 1 hide the arc menu, show the exit button and put the matching menu icon
        // on the hint view; 7 and 32 hide both; 0 restores the menu with the start icon; any other
        // code changes only the record button.
        switch (modelCode) {
            case 0:
                mArcMenu.getHintView().setImageResource(R.drawable.icon_start);
                mCBModeState.setViewDrawable(R.drawable.icon_dashboard_manual);
                mArcMenu.setVisibility(View.VISIBLE);
                mIvExitFunction.setVisibility(View.GONE);
                break;
            case 3:
                mCBModeState.setViewDrawable(R.drawable.icon_main_cruise2);
                mArcMenu.setVisibility(View.GONE);
                mIvExitFunction.setVisibility(View.VISIBLE);
                mArcMenu.getHintView().setImageResource(ITEM_DRAWABLES[1]);
                break;
            case 2:
                mCBModeState.setViewDrawable(R.drawable.icon_main_navi2);
                mArcMenu.setVisibility(View.GONE);
                mIvExitFunction.setVisibility(View.VISIBLE);
                mIvExitFunction.invalidate();
                mArcMenu.getHintView().setImageResource(ITEM_DRAWABLES[2]);
                break;
            case 7:
                mCBModeState.setViewDrawable(R.drawable.icon_pedal);
                mArcMenu.setVisibility(View.GONE);
                mIvExitFunction.setVisibility(View.GONE);
                mArcMenu.getHintView().setImageResource(ITEM_DRAWABLES[2]);
                break;
            case 1:
                mCBModeState.setViewDrawable(R.drawable.icon_main_anchor2);
                mArcMenu.setVisibility(View.GONE);
                mIvExitFunction.setVisibility(View.VISIBLE);
                mArcMenu.getHintView().setImageResource(ITEM_DRAWABLES[3]);
                break;
            case 4:
                mArcMenu.setVisibility(View.GONE);
                mCBModeState.setViewDrawable(R.drawable.icon_main_record2);
                mIvRecord.setVisibility(View.VISIBLE);
                mArcMenu.getHintView().setImageResource(ITEM_DRAWABLES[0]);
                break;
            case 32:
                mCBModeState.setViewDrawable(R.drawable.icon_remote_control);
                mArcMenu.setVisibility(View.GONE);
                mIvExitFunction.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据服务器发来的信息解析当前位置，在地图显示，
     */
    @Override
    public void positionState(MLatLng mLatLng) {
        // Both maps are fed the CoordinateTransform.Wgs84ToGcj02 result, the same conversion
        // applied to route waypoints, so the boat and the route line up.
        MLatLng latTemp = CoordinateTransform.Wgs84ToGcj02(mLatLng);
        // Fixes are dropped until a heading has produced copyBitmap and the active map is ready.
        if (copyBitmap != null && !copyBitmap.isRecycled()) {
            switch (Config.MAP_TYPE) {
                case 1:
                    if (mGoogleMap != null) {
                        if (gBoatMarker == null) {
                            // The marker is created at the first usable fix and only moved
                            // afterwards; anchor 0.5, 0.5 centres the icon on the position.
                            gBoatMarker = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latTemp.toGoogleLatlng()).icon(BitmapDescriptorFactory.fromBitmap(copyBitmap)));
                            gBoatMarker.setAnchor(0.5f, 0.5f);
                        }
                        gBoatMarker.setPosition(latTemp.toGoogleLatlng());
                    }
                    break;
                case 2:
                    if (aMap != null) {
                        if (aBoatMarker == null) {
                            // The AMap marker starts from the unrotated icon scaled by 0.4,
                            // because boatDirectionState turns it through setRotateAngle.
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.4f, 0.4f);
                            Bitmap boat = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boat);
                            Bitmap bitmapTemp = Bitmap.createBitmap(boat, 0, 0, boat.getWidth(), boat.getHeight(), matrix, true);
                            aBoatMarker = aMap.addMarker(new MarkerOptions().position(latTemp.toAmapLatlng()).icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmapTemp)));
                            aBoatMarker.setAnchor(0.5f, 0.5f);
                        }
                        aBoatMarker.setPosition(latTemp.toAmapLatlng());
                    }

                    break;
            }

        }
    }

    /**
     * 返回航点信息，根据信息绘画电子航线；
     */
    @Override
    public void boatTarget(int target) {
        // Both lists are checked because only the active map's list is filled; an index past both
        // means no such waypoint is drawn.
        if (target >= gMarkers.size() && target >= aMarker.size()) {
            return;
        }
        if (modelCode != 2) {
            return;
        }
        // For target 2, marker 1 is redrawn in the normal style labelled "2" and marker 2 in the
        // target style labelled "3", matching the i + 1 labels paintMarkerAndLine uses.
        View viewUnder = View.inflate(activity, R.layout.item_add_route_under_marker, null);
        android.widget.TextView viewById1 = (android.widget.TextView) viewUnder.findViewById(R.id.tv_add_route_marker);
        viewById1.setText(String.valueOf(target));
        Bitmap icUnder = ViewUtils.getViewBitmap(viewUnder);

        View view = View.inflate(activity, R.layout.item_add_route_target_marker, null);
        android.widget.TextView viewById = (android.widget.TextView) view.findViewById(R.id.tv_add_route_marker);
        viewById.setText(String.valueOf(target + 1));
        Bitmap ic = ViewUtils.getViewBitmap(view);
        try {
            switch (Config.MAP_TYPE) {
                case 2:
                    if (target > 0) {
                        aMarker.get(target - 1).setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(icUnder));

                    }
                    aMarker.get(target).setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(ic));
                    break;
                case 1:
                    if (target > 0) {
                        gMarkers.get(target - 1).setIcon(BitmapDescriptorFactory.fromBitmap(icUnder));
                    }
                    gMarkers.get(target).setIcon(BitmapDescriptorFactory.fromBitmap(ic));
                    break;
            }
        } catch (Exception e) {
            return;
        } finally {
            if (icUnder != null) {
                icUnder.recycle();
            }
        }
    }

    /*
    * 遥控器闪动
    * */
    @Override
    public void flickHeartBeat() {
        // Sets the flag that keeps flickHeart reposting itself until stopFlickHeartBeat clears it.
        isFlickHeart = true;
        flickHeart();
    }

    private void flickHeart() {
        // After the flag is cleared the next pass returns without reposting, which ends the loop.
        if (!isFlickHeart)
            return;
        mTvTitle.setVisibility(View.GONE);
        mIvRedHeart.setVisibility(View.VISIBLE);
        if (heartAnimator == null) {
            /**
             * 第一个参数的解析：第一为Object对象，第二为该对象的对应属性，第三是一个可变长度参数，不止可以写两个值，也可以写多个值
             */
            heartAnimator = ObjectAnimator.ofFloat(mIvRedHeart, "alpha", 1.0F, 0.0F, 1.0F);
            heartAnimator.setDuration(1500);
            heartAnimator.setRepeatCount(0);
        }
        // The 1500 ms flash outlasts the 1200 ms repost, so passes alternate: started at 0 ms,
        // still running at 1200, restarted at 2400, giving one flash about every 2400 ms.
        if (!heartAnimator.isStarted()) {
            heartAnimator.start();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flickHeart();
            }
        }, 1200);
    }

    /*
    * 停止遥控器闪动
    * */
    @Override
    public void stopFlickHeartBeat() {
        // Clearing the flag stops the loop at its next pass; the title and heart swap back at
        // once.
        isFlickHeart = false;
        mTvTitle.setVisibility(View.VISIBLE);
        mIvRedHeart.setVisibility(View.GONE);
        mIvRedHeart.clearAnimation();
    }

    @Override
    public void onRemoteControlBatteryLow() {
        // A new popup is built on each warning and anchored to the title bar.
        CheckGpsAndWifiPopuWindow popuWindow = new CheckGpsAndWifiPopuWindow(getActivity());
        popuWindow.showPopupWindow(mRelTitleBar, R.string.remote_control_battery_low_title, R.string.remote_control_battery_low_content);
    }

    @Override
    public void clearMotorBtnAnimation() {
        mBtnMotor.clearAnimation();
    }

    @Override
    public void startmotorBtnAnimation(Animation animation) {
        mBtnMotor.startAnimation(animation);
    }

    @Override
    public void setMotorSpeedImageView(int res) {
        mIvMotorSpeed.setImageResource(res);
    }

    private void clearMap() {

        // Overlays are removed only from a map that exists, but all four lists are emptied either
        // way so later drawing starts from empty lists.
        if (mGoogleMap != null) {
            for (com.google.android.gms.maps.model.Marker marker : gMarkers) {
                marker.remove();
            }
            for (Polyline polyline : gPolylines) {
                polyline.remove();
            }
        }

        if (aMap != null) {
            for (Marker marker : aMarker) {
                marker.remove();
            }

            for (com.amap.api.maps.model.Polyline polyline : aPolylines) {
                polyline.remove();
            }
        }
        aPolylines.clear();
        gPolylines.clear();
        gMarkers.clear();
        aMarker.clear();
    }

    private void initArcMenu() {
        mArcMenu = (AutoArcMenu) view.findViewById(R.id.main_arc_menu);
        // Touching the hint view triggers onTouch, which requests the map snapshot behind the
        // blurred background.
        mArcMenu.getHintView().setOnTouchListener(this);
        int itemCount = ITEM_DRAWABLES.length;

        // Sized to match ITEM_DRAWABLES, so each click handler can lock every item.
        final ImageView[] items = new ImageView[4];

        for (int position = 0; position < itemCount; position++) {
            ImageView item = new ImageView(activity);
            item.setPadding(10, 10, 10, 10);
            items[position] = item;
            item.setImageResource(ITEM_DRAWABLES[position]);
            final int tag = position;
            item.setTag(tag);
            mArcMenu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mScrubBacground.setVisibility(View.GONE);
                    // The tapped view and all four items are disabled for 300 ms so a fast second
                    // tap cannot start another mission.
                    v.setClickable(false);
                    v.setEnabled(false);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                            v.setEnabled(true);
                        }
                    }, 300L);

                    for (int i = 0; i < 4; i++) {
                        items[i].setClickable(false);
                        items[i].setEnabled(false);
                        final int finalI = i;
                        items[i].postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                items[finalI].setClickable(true);
                                items[finalI].setEnabled(true);
                            }
                        }, 300L);
                    }

                    // Collapses the menu before the GPS and wifi check runs.
                    mArcMenu.changeVisbility();

                    checkGpsAndWifiPopuWindow.setOnCheckGpsAndWifi(new CheckGpsAndWifiPopuWindow.OnCheckGpsAndWifiListener() {
                        @Override
                        public void GpsAndWifiSuccess() {
                            HMMission mission;
                            HMMissionManager missionManager = HMMissionManager.getInstance();
                            // The mission is chosen only after the check succeeds, from the tapped
                            // item's tag; tags are 0 to 3, so the default branch is not reached
                            // from this menu.
                            switch ((int) v.getTag()) {
                                case 0:
                                    mission = new HMRecordMission();
                                    break;
                                case 1:
                                    mission = new HMCruiseMission();
                                    break;
                                case 2:
                                    // Navigation needs a drawn route; with none it shows a toast
                                    // and prepares nothing.
                                    if (aMarker.size() <= 0 && gMarkers.size() <= 0) {
                                        ViewUtils.ShowToast(R.string.no_route_subtitle);
                                        return;
                                    }
                                    // Without a wifi link the alert is shown, but navigation is
                                    // still prepared.
                                    if (!MyApplication.getInstance().wifiState) {
                                        ViewUtils.showAlertDialog(R.string.main_no_boat_connected, R.string.main_no_boat_connected_message, R.string.app_ok, 0, null);
                                    }
                                    mission = new HMNavigationMission();
                                    break;
                                case 3:
                                    mission = new HMAnchorMission();
                                    break;
                                default:
                                    mission = null;
                                    break;
                            }
                            // Each mission is prepared and the manager released in one go, with no
                            // callbacks passed.
                            missionManager.prepareMission(mission, null, null);
                            missionManager.releaseMissionManager();
                        }
                    });
                    checkGpsAndWifiPopuWindow.checkGpsAndWifi(mRelTitleBar);
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.google.android.gms.maps.model.CameraPosition cameraPosition) {
                // Zoom follows the camera only once a boat marker exists, leaving 14 until the
                // first fix.
                if (gBoatMarker != null) {
                    zoom = cameraPosition.zoom;
                }
                if (moveToScreenCentreRunnable == null)
                    return;
                if (moveTimeOut != null) {
                    handler.removeCallbacks(moveTimeOut);
                }
                moveTimeOut = new Runnable() {
                    @Override
                    public void run() {
                        isMove = false;
                    }
                };
                // Restarts the 3000 ms pause on recentering after every camera change.
                isMove = true;
                handler.postDelayed(moveTimeOut, 3000);
            }
        });
    }

    /**
     * Every 4000 ms moves the camera onto the boat at the stored zoom unless the user moved it
     * within the last 3000 ms.
     */
    class MoveToScreenCentre implements Runnable {

        @Override
        public void run() {
            switch (Config.MAP_TYPE) {
                case 1:
                    if (gBoatMarker != null) {
                        if (mGoogleMap != null) {
                            if (!isMove) {
                                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(gBoatMarker.getPosition(), zoom));
                            }
                        }
                    }
                    break;
                case 2:
                    if (aBoatMarker != null) {
                        if (aMap != null) {
                            if (!isMove) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aBoatMarker.getPosition(), zoom));
                            }
                        }
                    }
                    break;
            }

            // Reposts whatever instance the field holds, so the instance created when tracking is
            // switched back on carries the loop on.
            handler.postDelayed(moveToScreenCentreRunnable, 4000);
        }
    }

    /**
     * 绘画跟踪航点的电子航线；
     */
    private void drawWayPoint() {
        // Shows the delete button and draws the current point list on the active map.
        if (mLatlngs != null) {
            mImageDelete.setVisibility(View.VISIBLE);
            paintMarkerAndLine(mLatlngs);
        }
    }

    /**
     * 按航线id读取航点并绘画电子航线；
     */
    private void drawWayPoint(int id) {
        // An id of -1 draws nothing and leaves any existing route alone.
        if (id != -1) {
            if (mLatlngs != null) {
                mLatlngs.clear();
            }
            // If no route is found the list stays empty, so only the delete button appears.
            RouteModel wayPointById = DaoUtil.getInstance().getWayPointListById(id);
            if (wayPointById != null) {
                List<WayPoint> allWayPoint = wayPointById.getWaypoint();
                mLatlngs = new ArrayList<>();
                for (int i = 0; i < allWayPoint.size(); i++) {
                    // Coordinates are narrowed to float, which near 31° has a step of about 1.9e-6
                    // degrees.
                    MLatLng mLatLng = new MLatLng((float) allWayPoint.get(i).getLatitude(), (float) allWayPoint.get(i).getLongitude());
                    mLatlngs.add(mLatLng);
                }
            }
            // Converted like live positions so the route sits under the boat marker.
            mLatlngs = CoordinateTransform.latLngWGS84ToGCJ02(mLatlngs);
            drawWayPoint();
        }
    }


    /*
    * 寻找周围的无人船 数据
    * */
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // isConnect is set once a device with a saved record is found. Later results return here.
        synchronized (this) {
            if (isConnect) {
                // 防止多次连接
                return;
            }
        }
        // A device counts as previously connected when its Gson JSON matches the devices column of
        // a saved BleBlueToothConnected row.
        List<BleBlueToothConnected> connectionInfo = DataSupport.where("devices = ?", new Gson().toJson(device)).find(BleBlueToothConnected.class);
        // 如果该设备已经连接过，再次进行连接
        if (connectionInfo.size() > 0) {
            isConnect = true;
            // 有这个设备的链接信息；
            // 停止扫描；
            getBlueToothAdapter().stopLeScan(this);
            // 启动连接；
            BleBlueBoatDataIOController.getInstance().connectBlueTooth(activity, device.getAddress(), device, new BluetoothGattCallback() {
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                }


            });
        }
    }


    private BluetoothAdapter getBlueToothAdapter() {
        // Reads the adapter through the BluetoothManager system service of the hosting activity.
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }


    /**
     * 电机速度图标的闪动：开始时常显，否则切换显示与隐藏
     */
    @Override
    public void flickerRunnable(boolean isStart) {
        if (isStart) {
            mIvMotorSpeed.setVisibility(View.VISIBLE);
            return;
        }
        // With false, each call flips the icon between shown and hidden, so repeated calls make it
        // blink.
        if (mIvMotorSpeed.getVisibility() == View.GONE) {
            mIvMotorSpeed.setVisibility(View.VISIBLE);
        } else {
            mIvMotorSpeed.setVisibility(View.GONE);
        }
    }


    @Override
    public void offline() {
        mIvRedHeart.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mCBModeState.setViewDrawable(R.drawable.icon_dashboard_offline);
    }

    @Override
    public void onServerCreate(BaseIoController controller) {

    }

    @Override
    public void online() {
        mIvRedHeart.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
        // The arc menu returns only when neither the record nor the exit button is showing, since
        // both belong to running modes.
        if (mIvRecord.getVisibility() == View.GONE && mIvExitFunction.getVisibility() == View.GONE) {
            mArcMenu.setVisibility(View.VISIBLE);
        }
    }

    class CheckLongPressRunnable implements Runnable {

        @Override
        public void run() {
            // Elapsed time since the long press began, checked against a 500 ms to 2000 ms window
            // before the popup appears.
            long temp = System.currentTimeMillis();
            long time = temp - longPressTimer;
            // Shows a popup once per press: max speed for flag 1 when wifi is up, or anchor for
            // flag 2 after the GPS and wifi check passes.
            if (!isShow && isInitPress && longPressTimer > 0 && time >= 500 && time < 2000 && flag != 0) {
                isShow = true;
                if (flag == 1) {
                    if (MyApplication.getInstance().wifiState) {
                        showrockPoPupWindows();
                    }
                } else {
                    new CheckGpsAndWifiPopuWindow(getActivity()).setOnCheckGpsAndWifi(new CheckGpsAndWifiPopuWindow.OnCheckGpsAndWifiListener() {
                        @Override
                        public void GpsAndWifiSuccess() {
                            showAnchorPopupWindows();
                        }
                    }).checkGpsAndWifi(mRelTitleBar);
                }
            }
            if (isShow) {
                // isShow is set in the same pass, so progress begins straight away.
                if (flag == 1) {
                    // Secondary progress climbs 13.33 per 200 ms tick: 93.31 after seven ticks,
                    // 106.64 after eight, and on the ninth tick maxSpeed fires once and the popup
                    // closes, about 1.6 s after it appeared.
                    if (progressBar != null && progressBar.getSecondaryProgress() < 100) {
                        progressBar.setSecondaryProgress(progressBar.getSecondaryProgress() + 13.33f);
                    } else if (isInitPress && progressBar != null) {
                        isInitPress = false;
                        if (!HelmsmanSDK.productIsNull())
                            HelmsmanSDK.getProduct().motorComponent.maxSpeed();
                        if (popupWindow != null)
                            popupWindow.dismiss();
                    }
                } else if (flag == 2) {
                    // The anchor popup's progress animation must reach 97 before changeModel(12)
                    // is sent once and the popup closes.
                    if (popupWindow != null && progressImageView.getProgress() >= 97) {
                        if (isInitPress) {
                            if (popupWindow != null)
                                popupWindow.dismiss();
                            if (!HelmsmanSDK.productIsNull())
                                HelmsmanSDK.getProduct().boatControlComponent.changeModel(12);
                            isInitPress = false;
                        }
                    }
                }

            }
            // Reposts itself every 200 ms for the fragment's lifetime; only onDestroy removes it.
            handler.postDelayed(this, 200);
        }
    }


    public void closeDrawerlayout() {
        // Public so callers outside the fragment can close the settings drawer.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void paintMarkerAndLine(List<MLatLng> mLatlngs) {
        // Nothing is drawn until the active map exists.
        if (mGoogleMap == null && aMap == null) {
            return;
        }
        // One label view is reused, with its text reset before each render.
        View viewUnder = View.inflate(activity, R.layout.item_add_route_under_marker, null);
        android.widget.TextView viewById1 = (android.widget.TextView) viewUnder.findViewById(R.id.tv_add_route_marker);
        switch (Config.MAP_TYPE) {
            case 1:
                // n points give n - 1 blue segments of width 8 and n markers labelled 1 to n; 3
                // points draw segments 1-2 and 2-3 and markers "1", "2", "3".
                for (int i = 1; i < mLatlngs.size(); i++) {
                    MLatLng old = mLatlngs.get(i - 1);
                    MLatLng now = mLatlngs.get(i);
                    Polyline polyLine = mGoogleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().add(old.toGoogleLatlng(),
                            now.toGoogleLatlng())
                            .width(8)
                            .color(0xFF0000FF));
                    gPolylines.add(polyLine);
                }
                for (int i = 0; i < mLatlngs.size(); i++) {
                    viewById1.setText(String.valueOf((i + 1)));
                    Bitmap bitmap = ViewUtils.getViewBitmap(viewUnder);
                    com.google.android.gms.maps.model.Marker marker = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(mLatlngs.get(i).toGoogleLatlng()).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                    gMarkers.add(marker);
                    // The label bitmap is recycled after each marker is added.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                break;
            case 2:
                for (int i = 1; i < mLatlngs.size(); i++) {
                    MLatLng old = mLatlngs.get(i - 1);
                    MLatLng now = mLatlngs.get(i);
                    com.amap.api.maps.model.Polyline gPolyline = aMap.addPolyline(new PolylineOptions().add(old.toAmapLatlng(),
                            now.toAmapLatlng())
                            .width(8)
                            .color(0xFF0000FF));
                    aPolylines.add(gPolyline);
                }

                for (int i = 0; i < mLatlngs.size(); i++) {
                    viewById1.setText(String.valueOf((i + 1)));
                    Bitmap bitmap = ViewUtils.getViewBitmap(viewUnder);
                    Marker marker = aMap.addMarker(new MarkerOptions().position(mLatlngs.get(i).toAmapLatlng()).icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)));
                    aMarker.add(marker);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                break;
        }

    }


    @Override
    public void onSteeringWheelUp() {
        // Speed steps are ignored while a long-press popup is showing.
        if (!isShow) {
            if (!HelmsmanSDK.productIsNull())
                HelmsmanSDK.getProduct().motorComponent.speedUp();
        }
    }

    @Override
    public void onSteeringWheelBottom() {
        if (!isShow) {
            if (!HelmsmanSDK.productIsNull())
                HelmsmanSDK.getProduct().motorComponent.speedDown();

        }
    }

    @Override
    public void onSteeringWheelLeft() {
        // Steering cancels any long press: the action is re-armed, the popup closed and flag reset
        // to 0.
        presenter.turn(0);
        isInitPress = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        flag = 0;
    }

    @Override
    public void onSteeringWheelRight() {
        presenter.turn(1);
        isInitPress = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        flag = 0;
    }

    @Override
    public void onLongPressUp() {
        // Logs under the tag ADDSPEED on each call.
        Log.e("ADDSPEED", "ADDSPEED");
        // Sets the start time only when no press is timed yet; repeated calls with flag already 1
        // change nothing, so time counts from the first call.
        if (longPressTimer == 0) {
            longPressTimer = System.currentTimeMillis();
        }
        // Switching from a down press to an up press closes the old popup and restarts timing for
        // the new press.
        if (flag != 1) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            isShow = false;
            flag = 1;
            longPressTimer = System.currentTimeMillis();
        }
    }

    @Override
    public void onLongPressDown() {
        // Same handling as onLongPressUp, for flag 2 and the anchor popup.
        if (longPressTimer == 0) {
            longPressTimer = System.currentTimeMillis();
        }
        if (flag != 2) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            isShow = false;
            flag = 2;
            longPressTimer = System.currentTimeMillis();
        }
    }

    @Override
    public void onClickStop() {
        // Ends the turn and resets the long-press state; a zero timer keeps the poller from
        // showing a popup until the next press.
        presenter.turnEnd();
        isInitPress = true;
        isShow = false;
        longPressTimer = 0l;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void showrockPoPupWindows() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindows_maxspeed_layout, null);
        // Kept in a field so CheckLongPressRunnable can advance it.
        progressBar = (RoundCornerProgressBar) inflate.findViewById(R.id.rcpb_progress);
        // A 133 dp square popup centred on the rudder; its reference is kept so steering or
        // stopping can dismiss it.
        popupWindow = new PopupWindow(inflate, ViewUtils.dpToPx(133), ViewUtils.dpToPx(133));
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(mRudder, Gravity.CENTER, 0, 0);
    }

    private void showAnchorPopupWindows() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindows_anchor_layout, null);
        progressImageView = (ProgressImageView) inflate.findViewById(R.id.piv_progress);
        popupWindow = new PopupWindow(inflate, ViewUtils.dpToPx(133), ViewUtils.dpToPx(133));
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(mRudder, Gravity.CENTER, 0, 0);
        // The poller waits for this 0-to-100 animation to reach 97.
        progressImageView.startProgressAnim(0, 100);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A snapshot is requested while the menu is collapsed, so the blurred background is ready
        // as it opens.
        if (!mArcMenu.isExpanded()) {

            if (mGoogleMap != null)
                mGoogleMap.snapshot(this);
            if (aMap != null)
                aMap.getMapScreenShot(this);
        }

        // Shows the scrub background while a collapsed menu is still animating and hides it once
        // an expanded menu's animation has finished.
        if (!mArcMenu.isExpanded() && !mArcMenu.isAllAnimaFinshed()) {
            mScrubBacground.setVisibility(View.VISIBLE);

        } else if (mArcMenu.isExpanded() && mArcMenu.isAllAnimaFinshed()) {
            mScrubBacground.setVisibility(View.GONE);

        }
        // Returning false leaves the touch for the arc menu's own handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Handlers are picked by view identity.
        if (v.equals(mIvLocateBoat)) {
            // 定位到船坐标；
            if (gBoatMarker != null && mGoogleMap != null) {
                // Google recentres through MapUtil; AMap moves to the boat at a fixed zoom of 14,
                // and without a boat marker a toast is shown.
                MapUtil.UpdateMapCenter(mGoogleMap, gBoatMarker.getPosition());
            } else if (aBoatMarker != null) {
                if (aMap != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aBoatMarker.getPosition(), 14));
                } else {
                    ViewUtils.ShowToast(R.string.main_connection_established_map_not_ready);
                }
            } else {
                ViewUtils.ShowToast(R.string.main_connection_established_map_not_ready);
            }
            mLinearLayoutEye.setVisibility(View.GONE);
            mScrubBacground.setVisibility(View.GONE);
        } else if (v.equals(mIvExitFunction)) {
            // Same switch-mode command 13 as the double tap on the mode indicator.
            presenter.sendSwitchModeCommand(13);
        } else if (v.equals(mIvTrack)) {
            // 判断当前是是否跟踪船
            if (isTrack) {
                // 更改状态为不跟踪，同时更改图标；
                mIvTrack.setImageResource(R.drawable.icon_notrack_boat);
                isTrack = false;
                // Removing the pending run and nulling the field stops the recenter loop and makes
                // the camera listeners skip the isMove timer.
                handler.removeCallbacks(moveToScreenCentreRunnable);
                moveToScreenCentreRunnable = null;
            } else {
                // 更改状态为跟踪，同时更改图标；
                mIvTrack.setImageResource(R.drawable.icon_track_boat);
                // 开始跟踪；
                isTrack = true;
                // A new instance is posted at once, so recentering starts without the 4000 ms
                // wait.
                moveToScreenCentreRunnable = new MoveToScreenCentre();
                handler.post(moveToScreenCentreRunnable);
            }
            mLinearLayoutEye.setVisibility(View.GONE);
            mScrubBacground.setVisibility(View.GONE);
        } else if (v.equals(mBtnMotor)) {
            // A tap at 0 ms records the time; a tap at 800 ms toggles the motor and resets the
            // time to 0, so a third tap at 1200 ms only records again.
            if (System.currentTimeMillis() - mMotorFirstClickTime <= 1000) {
                if (MyApplication.getInstance().motorIsRun) {
                    presenter.closeMotor();
                } else {
                    presenter.startMotor();
                }
                mMotorFirstClickTime = 0;
            } else {
                mMotorFirstClickTime = System.currentTimeMillis();
            }
        } else if (v.equals(mBtnEye)) {
            if (mLinearLayoutEye.getVisibility() == View.VISIBLE) {
                mLinearLayoutEye.setVisibility(View.GONE);
                mScrubBacground.setVisibility(View.GONE);
            } else {
                mLinearLayoutEye.setVisibility(View.VISIBLE);
                mScrubBacground.setVisibility(View.VISIBLE);
                // Opening the panel requests a snapshot for the blurred background, from the
                // Google map if it exists and otherwise from AMap.
                if (mGoogleMap != null)
                    mGoogleMap.snapshot(this);
                else if (aMap != null)
                    aMap.getMapScreenShot(this);
            }

        } else if (v.equals(mImageViewMapModeSatellite)) {
            if (mGoogleMap != null) {
                // Toggles between normal and satellite; the button then shows the icon of the
                // other mode.
                if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mImageViewMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_stander);
                } else {
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mImageViewMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_satellite);
                }
            } else {
                if (aMap != null) {
                    if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                        mImageViewMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_stander);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                        mImageViewMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_satellite);
                    }
                }
            }
            mLinearLayoutEye.setVisibility(View.GONE);
            mScrubBacground.setVisibility(View.GONE);
        } else if (v.equals(mScrubBacground)) {
            mLinearLayoutEye.setVisibility(View.GONE);
            mScrubBacground.setVisibility(View.GONE);
            // Tapping the scrub background also collapses an open arc menu.
            if (mArcMenu.isExpanded()) {
                mArcMenu.clickStartAnimation();
            }
        } else if (v.equals(mImageSetting)) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else if (v.equals(mImageRoute)) {
            startActivity(new Intent(activity, MyFollowingRouteActivity.class));
        } else if (v.equals(mImageDelete)) {
            // Clears the local route and the map overlays, leaves route mode 2 with command 13,
            // and sends the clear-cache command.
            mImageDelete.setVisibility(View.GONE);
            mLatlngs.clear();
            clearMap();
            gMarkers.clear();
            aMarker.clear();
            if (modelCode == 2) {
                presenter.sendSwitchModeCommand(13);
            }
            presenter.sendClearCacheCommand();
        } else if (v.equals(mIvTransferStation)) {
            startActivity(new Intent(activity, BleBlueToothActivity.class));
        } else if (v.equals(mIvRecord)) {
            presenter.finishRecordWayPoint();
            Intent myFollowingRouteIntent = new Intent(activity, MyFollowingRouteActivity.class);
            // The finished recording opens the route list with request 100.
            myFollowingRouteIntent.putExtra("request", 100);
            startActivity(myFollowingRouteIntent);
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Subscribe
    public void onEventMainThread(final UpLoadWayPointSuccess uploadWayPointSuccess) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mGoogleMap != null || aMap != null) {
                    // Old markers and lines are removed before the uploaded route is drawn from
                    // the database.
                    clearMap();
                }
                int wayPointName = uploadWayPointSuccess.getWayPointName();
                drawWayPoint(wayPointName);
            }
        });
        // Sent straight away, without waiting for the posted drawing.
        presenter.sendSwitchModeCommand(15);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Unlocked while open so the user can swipe it closed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Relocked closed when shut, so it opens again only through the settings button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setClickable(true);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // The Google snapshot is blurred right here, unlike the AMap path below, which blurs off
        // the main thread.
        Bitmap bitmapTemp = FastBlurUtil.doBlur(bitmap, 4, 50, true);
        mScrubBacground.setImageBitmap(bitmapTemp);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Blurs on the computation scheduler and sets the result on the main thread.
        Flowable.just(bitmap)
                .flatMap(new Function<Bitmap, Publisher<Bitmap>>() {
                    @Override
                    public Publisher<Bitmap> apply(Bitmap bitmap) throws Exception {
                        return Flowable.just(FastBlurUtil.doBlur(bitmap, 4, 50, true));
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        mScrubBacground.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The long-press poller, the recenter loop and the heart flash are all removed here.
        isFlickHeart = false;
        handler.removeCallbacksAndMessages(null);
    }

}
