/*
 * Lets a user build or edit a boat route as an ordered list of waypoints on either a Google map or
 * an AMap map, the SDK being picked once by Config.MAP_TYPE. The list points is the model: for
 * each index i it is mirrored by marker i, by strip view i in the bottom scroll bar, and by
 * polyline i, which joins point i to point i+1, so most edits change points and then redraw
 * everything through drawLineAndPointToGoogleMap or drawLineAndPointToAMap. Long presses append
 * points, drags move them, and the delete and reverse buttons rewrite the list. AddRoutePresenter
 * loads an existing route, uploads it, and pushes boat position and heading back through the
 * AddRouteView callbacks. Saving checks for legs over 2000 m, snapshots the map, converts
 * coordinates and stores the route through DaoUtil off the main thread.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SaveLocalRouteCompleteMessage;
import im.helmsman.helmsmanandroid.presenter.AddRoutePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.AddRouteView;
import im.helmsman.helmsmanandroid.utils.ConnectivityUtil;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.CoordinateTransform;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.MapUtil;
import im.helmsman.helmsmanandroid.utils.SphericalUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

/**
 * Carries the callbacks of both map SDKs; initMap and onMapReady register only those of the SDK
 * actually created, so the other SDK's handlers stay idle.
 */
public class AddRouteActivity extends Mvp2BaseActivity<AddRouteView, AddRoutePresenter> implements
        View.OnClickListener, AddRouteView,
        AMap.OnMarkerClickListener, AMap.OnMapLongClickListener, OnMapReadyCallback, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, AMap.OnMarkerDragListener,
        GoogleMap.OnMarkerDragListener, GoogleMap.InfoWindowAdapter, AMap.InfoWindowAdapter,
        GoogleMap.OnMapLoadedCallback {
    public static final int BOAT_POSITION_STATE = 11;
    @BindView(R.id.vs_gaode_map)
    ViewStub vsGaodeMap;
    @BindView(R.id.vs_google_map)
    ViewStub vsGoogleMap;
    /**
     * Index of the marker being dragged, captured in onMarkerDragStart; the drag-end handlers
     * rebuild every marker, so afterwards this saved index is the only link back to the dragged
     * waypoint.
     */
    int dragEndid;
    private AMap amap;
    private GoogleMap mGoogleMap;
    /**
     * Descriptor currently used for the AMap boat icon, kept so boatDirection can recycle it
     * before replacing it.
     */
    private BitmapDescriptor aDescriptor;
    private Marker aBoatMarker;
    private ImageView mIvLocateBoat, mImageDismiss, mImageMapModeSatellite, mIvSnapshot;
    private ImageView mIvSaveWayPoint, mImageReverse, mImageDelete;
    private HorizontalScrollView mScrollView;
    private LinearLayout mLinSelectMarker;
    /**
     * Strip items in the bottom scroll bar, one per waypoint in the same order as points; a
     * visible frame_add_route_mark_under_bg inside an item marks that waypoint as selected for the
     * delete button.
     */
    private List<View> UnderMarkerChildViews = new ArrayList<>();
    private TextView mTvBottomDis, mTvBottomLongitude, mTvBottomLatitude, mTvBottomLeftNum, mTvMarkerDis;
    private RelativeLayout mRelUnderContent, mRelUnder;
    /**
     * Google route segments; entry i runs from points[i] to points[i+1], so after a redraw it
     * holds one entry fewer than points.
     */
    private List<Polyline> gPolylines = new ArrayList<>();
    private List<com.amap.api.maps.model.Polyline> aPolylines = new ArrayList<>();
    /**
     * Boat marker on the Google map; it is not added to gMarkers, so a click on it yields index -1
     * in onMarkerClick.
     */
    private com.google.android.gms.maps.model.Marker gBoatMarker;
    private List<com.google.android.gms.maps.model.Marker> gMarkers = new ArrayList<>();
    private List<Marker> aMarkers = new ArrayList<>();
    /**
     * Set in onMapReady when loaded markers should be refitted once the map finishes loading;
     * onMapLoaded reads it and clears it.
     */
    private boolean isMoveCamera = false;
    /**
     * Waypoints in route order; replaced as a whole when a draw method receives a non-null list,
     * and by the coordinate conversion in screenShotAndSave.
     */
    private List<MLatLng> points = new ArrayList<>();
    /**
     * Rotated and scaled boat icon built by boatDirection; boatPosition draws no boat until it
     * exists and is not recycled.
     */
    private Bitmap copyBitmap;
    private MLatLng mLatLng;
    /**
     * Stored route id; -1 means a new route, which screenShotAndSave saves as a new list and then
     * replaces with the id it gets back.
     */
    private int mWayPointListid = -1;
    private PopupWindow mPopupWindow;
    /**
     * mMarkerInfo is one shared view returned as every marker's info window; the follow-line
     * methods rewrite its distance text while a marker is dragged.
     */
    private View popupView, mMarkerInfo;
    /**
     * mFrameTop is shown during an upload and dismisses it when tapped; mFrameTop2 is shown only
     * while a marker is being dragged.
     */
    private FrameLayout mFrameTop, mFrameTop2;
    /**
     * Handler whose queued callbacks are cleared when the upload overlay is tapped and in onStop.
     */
    private Handler h = new Handler();
    /**
     * Set by adding, dragging or deleting points; onBackPressed offers to save only when it is set
     * and points is non-empty.
     */
    private boolean isChange = false;
    private boolean isFirst = true;

    @Override
    public AddRoutePresenter initPresenter() {
        return new AddRoutePresenter();
    }

    @Override
    public void initFragment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route);

        // The route id must be read before initMap, because the AMap branch asks the presenter to
        // draw that route straight away.
        mWayPointListid = getIntent().getIntExtra("id", -1);

        // initView has to run first, because initEvent attaches listeners to the views it looks
        // up.
        initView();

        initEvent();

        initMap();
    }

    private void initView() {
        mIvLocateBoat = this.findViewById(R.id.iv_add_route_map_route_locateboat);
        mImageDismiss = this.findViewById(R.id.iv_add_route_black_dismiss);
        mImageMapModeSatellite = this.findViewById(R.id.iv_add_route_map_mode_satellite);
        mScrollView = this.findViewById(R.id.sc_add_route_under);
        mLinSelectMarker = this.findViewById(R.id.lin_add_route_select_marker);
        mTvBottomLeftNum = this.findViewById(R.id.tv_add_route_under_left_num);
        mTvBottomLongitude = this.findViewById(R.id.tv_add_route_under_longitude);
        mTvBottomLatitude = this.findViewById(R.id.tv_add_route_under_latitude);
        mTvBottomDis = this.findViewById(R.id.tv_add_route_under_dis);
        mIvSnapshot = this.findViewById(R.id.iv_add_route_start_autopilot);
        mIvSaveWayPoint = this.findViewById(R.id.iv_add_route_save);
        mImageReverse = this.findViewById(R.id.iv_add_route_reverse);
        // The info window view is inflated once and kept detached; both SDKs' info window adapters
        // return this same instance.
        mMarkerInfo = View.inflate(this, R.layout.item_add_route_under_marker_info, null);
        mTvMarkerDis = mMarkerInfo.findViewById(R.id.tv_add_route_item_dis);
        mRelUnder = this.findViewById(R.id.rel_add_route_under);
        mImageDelete = this.findViewById(R.id.iv_add_route_delete);
        mRelUnderContent = this.findViewById(R.id.rel_add_route_under_bottom);
        mFrameTop = this.findViewById(R.id.frame_add_route_top);
        mFrameTop2 = this.findViewById(R.id.frame_add_route_top2);
        popupView = getLayoutInflater().inflate(R.layout.item_custom_progress_dialog, null);
        // The popup is created non-focusable (last argument false) and is dismissed from the
        // overlay tap, onMapLoaded and onStop.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, false);
    }

    private void initEvent() {
        mIvLocateBoat.setOnClickListener(this);
        mImageMapModeSatellite.setOnClickListener(this);
        mIvSaveWayPoint.setOnClickListener(this);
        mImageDismiss.setOnClickListener(this);
        mIvSnapshot.setOnClickListener(this);
        mImageDelete.setOnClickListener(this);
        mImageReverse.setOnClickListener(this);
        // Registering a null listener still makes an Android view clickable, so this panel
        // consumes taps instead of letting them fall through to the map below.
        mRelUnderContent.setOnClickListener(null);
        // Background alpha 150 out of 255 makes the waypoint strip partly see-through over the
        // map.
        mScrollView.getBackground().setAlpha(150);
        mFrameTop.setOnClickListener(this);
        // Same null-listener effect: while it is visible during a drag, this frame absorbs taps.
        mFrameTop2.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {

        if (v.equals(mIvLocateBoat)) { //定位按钮
            moveToBoatLocation();
        } else if (v.equals(mImageReverse)) {//反转航点
            // Reversing flips the point order; the full redraw that follows renumbers markers and
            // strip items, so label 1 becomes the former last point. Each draw method returns at
            // once when its map was never created, so only the active map is redrawn.
            Collections.reverse(points);
            cleanAllMarkers();
            drawLineAndPointToGoogleMap(MLatLng.toGoogleLatlngs(points), null);
            drawLineAndPointToAMap(MLatLng.toAmapLatlngs(points), null);
            mRelUnder.setVisibility(View.GONE);
        } else if (v.equals(mImageDismiss)) {
            onBackPressed();
        } else if (v.equals(mImageMapModeSatellite)) {
            // Toggles between standard and satellite; after each switch the button shows the image
            // of the mode a further tap would switch to.
            if (Config.MAP_TYPE == 1) {
                if (mGoogleMap != null) {
                    if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mImageMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_stander);
                    } else {
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mImageMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_satellite);
                    }
                }
            } else if (Config.MAP_TYPE == 2) {
                if (amap != null) {
                    if (amap.getMapType() == AMap.MAP_TYPE_NORMAL) {
                        amap.setMapType(AMap.MAP_TYPE_SATELLITE);
                        mImageMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_stander);
                    } else {
                        amap.setMapType(AMap.MAP_TYPE_NORMAL);
                        mImageMapModeSatellite.setImageResource(R.drawable.icon_main_map_mode_satellite);
                    }
                }
            }
        } else if (v.equals(mImageDelete)) {
            // Walking from the end keeps the indexes of entries not yet checked valid while
            // removing. Example: with four points and items 2 and 4 selected, index 3 then index 1
            // are removed, leaving the 1st and 3rd points. Strip index i matches points index i
            // because both are built in the same order.
            for (int i = UnderMarkerChildViews.size() - 1; i >= 0; i--) {
                FrameLayout frame = UnderMarkerChildViews.get(i).findViewById(R.id.frame_add_route_mark_under_bg);
                if (frame.getVisibility() == View.VISIBLE) {
                    points.remove(i);
                }
            }
            // The strip is emptied here because the draw calls rebuild one item per remaining
            // point, numbered from 1.
            removeAllUnderMarker();
            drawLineAndPointToGoogleMap(MLatLng.toGoogleLatlngs(points), null);
            drawLineAndPointToAMap(MLatLng.toAmapLatlngs(points), null);
            mRelUnder.setVisibility(View.GONE);
            isChange = true;
        } else if (v.equals(mIvSnapshot)) {
            // Uploading needs at least one point and the app-wide wifiState flag; the mFrameTop
            // overlay stays visible until the user taps it.
            if (points.size() <= 0) {
                ViewUtils.ShowToast(R.string.route_no_route);
                return;
            }
            if (MyApplication.getInstance().wifiState) {
                mFrameTop.setVisibility(View.VISIBLE);
                presenter.uploadWayPoint(points, mWayPointListid);
            } else {
                ViewUtils.ShowToast(R.string.main_no_boat_connected_message);
            }
        } else if (v.equals(mIvSaveWayPoint)) {
            if (points != null && points.size() == 0) {
                ViewUtils.ShowToast(R.string.route_no_route);
                return;
            }
            // The progress dialog cannot be cancelled by the user; it is closed by the save
            // listener or by choosing re-edit in the distance warning.
            ViewUtils.showProgressDialog(R.string.loading).setCancelable(false);
            // The listener runs on the main thread after the route has been stored; it closes the
            // progress dialog and leaves the screen.
            saveWayPoint(new OnSaveWayPointListener() {
                @Override
                public void onSaveComplete(int id) {
                    ViewUtils.cancelProgressDialog();
                    backToMyFollowingRouteActivity();
                }
            });
        } else if (v.equals(mFrameTop)) {
            // The isFinishing check avoids dismissing the popup of an activity that is already
            // closing; queued handler callbacks are dropped together with the overlay.
            if (!isFinishing() && mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mFrameTop.setVisibility(View.GONE);
            h.removeCallbacksAndMessages(null);
        }
    }

    private void saveWayPoint(final OnSaveWayPointListener listener) {
        // The camera is centred on the route before any snapshot so the saved image shows the
        // waypoints; when a leg exceeds 2000 m the user must confirm first, and re-edit only
        // closes the progress dialog opened by the caller.
        MapUtil.moveToCenter(amap, mGoogleMap, points);
        if (checkPolyLineDisIsMoreThan2Km()) {
            new AlertDialog.Builder(getTopActivity())
                    .setTitle(R.string.addroute_waypoint_distance_greater_than_2km)
                    .setNegativeButton(R.string.addroute_re_edit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewUtils.cancelProgressDialog();
                        }
                    })
                    .setPositiveButton(R.string.addroute_ignore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            screenShotAndSave(listener);
                        }
                    })
                    .create().show();
        } else {
            screenShotAndSave(listener);
        }
    }

    /**
     * Renders a numbered waypoint badge to a bitmap; callers recycle it right after turning it
     * into a marker icon.
     */
    private Bitmap viewToNumBitMap(int num) {
        View view = View.inflate(AddRouteActivity.this, R.layout.item_add_route_under_marker, null);
        TextView textView = view.findViewById(R.id.tv_add_route_marker);
        textView.setText(String.valueOf(num));
        return ViewUtils.getViewBitmap(view);
    }

    private void initMap() {
        // MAP_TYPE 1: Google map, 2: AMap
        if (Config.MAP_TYPE == 1) {
            // Only the ViewStub of the chosen SDK is inflated, so only that map fragment exists;
            // the Google map arrives later in onMapReady, where the route is then requested.
            vsGoogleMap.inflate();
            //初始化地图
            com.google.android.gms.maps.MapFragment mapFragment = (com.google.android.gms.maps.MapFragment)
                    getFragmentManager().findFragmentById(R.id.google_map);
            mapFragment.getMapAsync(this);
        } else if (Config.MAP_TYPE == 2) {
            vsGaodeMap.inflate();
            //初始化地图
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.gaode_map);
            mapFragment.onCreate(null);
            // The AMap instance is obtained synchronously, so its listeners are attached and the
            // route is requested at once, unlike the Google branch.
            amap = mapFragment.getMap();
            amap.getUiSettings().setRotateGesturesEnabled(false);
            amap.setOnMapLongClickListener(this);
            amap.setOnMarkerClickListener(this);
            amap.setOnMarkerDragListener(AddRouteActivity.this);
            amap.setInfoWindowAdapter(this);
            presenter.drawMapById(mWayPointListid);
        }
    }

    /**
     * Jumps to the boat at zoom 14 and does nothing until a boat marker exists; the SDK is chosen
     * by whether amap was created rather than by Config.MAP_TYPE.
     */
    private void moveToBoatLocation() {
        if (aBoatMarker == null && gBoatMarker == null) {
            return;
        }
        if (amap != null) {
            CameraUpdate cu = CameraUpdateFactory
                    .newLatLngZoom(aBoatMarker.getPosition(), 14);
            amap.moveCamera(cu);
        } else {
            com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory
                    .newLatLngZoom(gBoatMarker.getPosition(), 14);
            mGoogleMap.moveCamera(cu);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Listeners are attached before the route is requested, so markers the presenter draws
        // respond to clicks and drags.
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.setOnMapLongClickListener(this);
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMarkerDragListener(AddRouteActivity.this);
        mGoogleMap.setInfoWindowAdapter(this);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(false);

        presenter.drawMapById(mWayPointListid);

        // If the presenter's draw already created markers, the camera first jumps to them at
        // requested zoom 100; with two or more markers and a connection, isMoveCamera and the
        // loaded callback let onMapLoaded refit the view once the map has loaded.
        if (gMarkers.size() > 0) {
            if (ConnectivityUtil.isConnect() && gMarkers.size() > 1) {
                mGoogleMap.moveCamera(
                        com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(MapUtil
                                .buildLatLngBound(gMarkers).getCenter(), 100));
                isMoveCamera = true;
                mGoogleMap.setOnMapLoadedCallback(this);
            } else {
                mGoogleMap.moveCamera(
                        com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(gMarkers.get(0)
                                .getPosition(), 100));
            }
        }

    }

    @Override
    public void onMapLongClick(com.amap.api.maps.model.LatLng latLng) {
        // Appending a point. Example: with three points already stored, the new point becomes
        // index 3 labelled "4", and a segment from the previous last point to it is stored as
        // aPolylines[2], red when that leg exceeds 2000 m and blue otherwise.
        isChange = true;
        MLatLng newLatLng = new MLatLng(latLng);
        View view = View.inflate(AddRouteActivity.this, R.layout.item_add_route_under_marker, null);
        if (!points.isEmpty()) {
            MLatLng lastLatLng = points.get(points.size() - 1);
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.add(lastLatLng.toAmapLatlng(), latLng);
            com.amap.api.maps.model.Polyline polyline = amap.addPolyline(polylineOptions);
            if (SphericalUtil.computeDistanceBetween(lastLatLng, MLatLng.toMLatLng(latLng)) > 2000.0) {
                polyline.setColor(Color.RED);
            } else {
                polyline.setColor(Color.BLUE);
            }
            aPolylines.add(polyline);
        }
        points.add(newLatLng);
        TextView textView = view.findViewById(R.id.tv_add_route_marker);
        textView.setText(String.valueOf(points.size()));
        Bitmap bitmap = ViewUtils.getViewBitmap(view);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(newLatLng.toAmapLatlng());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker marker = amap.addMarker(markerOptions);
        marker.setDraggable(true);
        aMarkers.add(marker);
        addMarkInLinearLayout(points.size());
        // The badge bitmap is recycled once the marker icon has been made from it.
        bitmap.recycle();
    }

    @Override
    public void onMapLongClick(com.google.android.gms.maps.model.LatLng latLng) {
        isChange = true;
        // Google coordinates are narrowed to float before being stored, so the stored point can
        // differ slightly from the pressed position.
        MLatLng newLatLng = new MLatLng((float) latLng.latitude, (float) latLng.longitude);
        View view = View.inflate(AddRouteActivity.this, R.layout.item_add_route_under_marker, null);
        if (!points.isEmpty()) {
            MLatLng lastLatLng = points.get(points.size() - 1);
            // Google segments are drawn blue at width 8 and recoloured red when the leg exceeds
            // 2000 m.
            Polyline polyline = mGoogleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                    .add(lastLatLng.toGoogleLatlng(), latLng)
                    .width(8)
                    .color(Color.BLUE));
            if (SphericalUtil.computeDistanceBetween(lastLatLng, MLatLng.toMLatLng(latLng)) > 2000.0) {
                polyline.setColor(Color.RED);
            }
            gPolylines.add(polyline);
        }
        points.add(newLatLng);
        TextView textView = view.findViewById(R.id.tv_add_route_marker);
        textView.setText(String.valueOf(points.size()));
        Bitmap bitmap = ViewUtils.getViewBitmap(view);
        com.google.android.gms.maps.model.Marker marker = mGoogleMap.addMarker(
                new com.google.android.gms.maps.model.MarkerOptions()
                        .position(newLatLng.toGoogleLatlng())
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setDraggable(true);
        gMarkers.add(marker);
        addMarkInLinearLayout(points.size());
        bitmap.recycle();
    }


    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        mRelUnder.setVisibility(View.VISIBLE);
        // -1 means the clicked marker is not a waypoint, such as the boat marker; the click is
        // still consumed.
        int num = gMarkers.indexOf(marker);
        if (num == -1) {//出现gMarkers的数量不一致的问题
            Log.e("error", "出现-1的问题了,gMarkers:" + gMarkers.size() + "UnderMarkerChildViews" + UnderMarkerChildViews.size());
            return true;
        }
        View v = UnderMarkerChildViews.get(num);
        FrameLayout frameLayout = v.findViewById(R.id.frame_add_route_mark_under_bg);
        frameLayout.setVisibility(View.VISIBLE);
        setLinUnderDate(num);
        // Returning true consumes the click, so the SDK's default click handling is skipped; the
        // camera is recentred here without changing zoom.
        mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    private void removeAllUnderMarker() {
        for (View v : UnderMarkerChildViews) {
            mLinSelectMarker.removeView(v);
        }
        UnderMarkerChildViews.clear();
    }

    /**
     * Each strip item is 150×150 px, labelled with num, and keeps its label TextView as its tag. A
     * tap toggles the selection frame; selecting also fills the details panel and centres the
     * camera, reading the index back from the label, so label "3" selects points[2]. Labels must
     * therefore stay equal to position plus one, which the full redraws ensure.
     */
    private void addMarkInLinearLayout(int num) {
        final View v = View.inflate(this, R.layout.item_add_route_under_marker, null);
        UnderMarkerChildViews.add(v);
        final TextView textView = v.findViewById(R.id.tv_add_route_marker);
        textView.setText(String.valueOf(num));
        v.setTag(textView);
        final FrameLayout frameLayout = v.findViewById(R.id.frame_add_route_mark_under_bg);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                150, 150);
        v.setLayoutParams(params);
        v.setBackgroundResource(R.drawable.icon_add_route_mark_green);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num;
                if (frameLayout.getVisibility() == View.GONE) {
                    frameLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) view.getTag();
                    num = Integer.valueOf((String) textView.getText()) - 1;
                    setLinUnderDate(num);
                    if (Config.MAP_TYPE == 1) {
                        // Google keeps the current zoom by passing it back explicitly; the AMap
                        // branch uses changeLatLng, which moves the centre only.
                        mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
                                .newLatLngZoom(points.get(num).toGoogleLatlng(), mGoogleMap
                                        .getCameraPosition().zoom));
                    } else {
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(points.get(num).toAmapLatlng()));
                    }
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        });
        mLinSelectMarker.addView(v);

    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        isChange = true;
        mFrameTop2.setVisibility(View.VISIBLE);
        for (int i = 0; i < aPolylines.size(); i++) {
            if (aPolylines.get(i).getColor() == Color.GREEN) {
                aPolylines.get(i).setColor(Color.BLUE);
            }
        }
        mRelUnder.setVisibility(View.GONE);
        marker.setAlpha(0.5f);
        setAFollowLine(marker);
        dragEndid = aMarkers.indexOf(marker);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        mFrameTop2.setVisibility(View.VISIBLE);
        setAFollowLine(marker);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        mFrameTop2.setVisibility(View.GONE);
        setAFollowLine(marker);
        marker.hideInfoWindow();
        cleanAllMarkers();
        drawLineAndPointToAMap(MLatLng.toAmapLatlngs(points), null);
        mRelUnder.setVisibility(View.VISIBLE);
        marker.setAlpha(1.0f);
        // The first point has no incoming segment, so for index 0 the info text keeps the value
        // set by the follow-line step.
        if (dragEndid > 0) {
            com.amap.api.maps.model.Polyline line = aPolylines.get(dragEndid - 1);
            double distance = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(line.getPoints()
                    .get(0)), MLatLng.toMLatLng(line.getPoints().get(1)));
            mTvMarkerDis.setText(CoordinateParserUtil.distanceParser(distance));
        }
        setLinUnderDate(dragEndid);
    }

    @Override
    public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
        isChange = true;
        mFrameTop2.setVisibility(View.VISIBLE);
        for (int i = 0; i < gPolylines.size(); i++) {
            if (gPolylines.get(i).getColor() == Color.GREEN) {
                gPolylines.get(i).setColor(Color.BLUE);
            }
        }
        mRelUnder.setVisibility(View.GONE);
        marker.setAlpha(0.5f);
        setGFollowLine(marker);
        dragEndid = gMarkers.indexOf(marker);
    }

    @Override
    public void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
        mFrameTop2.setVisibility(View.VISIBLE);
        setGFollowLine(marker);
    }

    @Override
    public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
        mFrameTop2.setVisibility(View.GONE);
        setGFollowLine(marker);
        marker.hideInfoWindow();
        cleanAllMarkers();
        drawLineAndPointToGoogleMap(MLatLng.toGoogleLatlngs(points), null);
        mRelUnder.setVisibility(View.VISIBLE);
        marker.setAlpha(1.0f);
        if (dragEndid > 0) {
            Polyline line = gPolylines.get(dragEndid - 1);
            double distance = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(line.getPoints()
                    .get(0)), MLatLng.toMLatLng(line.getPoints().get(1)));
            mTvMarkerDis.setText(CoordinateParserUtil.distanceParser(distance));
        }
        setLinUnderDate(dragEndid);
    }

    /**
     * Fills the details panel for points[num] with its 1-based number and its coordinates. The
     * distance is the length of polyline num-1, the leg arriving at this point, measured from that
     * segment's own endpoints; the first point shows 0. Requires the polylines to be aligned with
     * points, as a full redraw leaves them.
     */
    private void setLinUnderDate(int num) {
        String strNum = String.valueOf((num + 1));
        mTvBottomLeftNum.setText(strNum);
        double longitude = points.get(num).longitude;
        double latitude = points.get(num).latitude;
        mTvBottomLatitude.setText(CoordinateParserUtil.latitudeParser(latitude));
        mTvBottomLongitude.setText(CoordinateParserUtil.longitudeParser(longitude));
        if (num != 0) {
            double distance;
            MLatLng mLatLng1, mLatLng2;
            if (Config.MAP_TYPE == 1) {
                Polyline line = gPolylines.get(num - 1);
                mLatLng1 = new MLatLng(line.getPoints().get(0));
                mLatLng2 = new MLatLng(line.getPoints().get(1));
            } else {
                com.amap.api.maps.model.Polyline line = aPolylines.get(num - 1);
                mLatLng1 = new MLatLng(line.getPoints().get(0));
                mLatLng2 = new MLatLng(line.getPoints().get(1));
            }
            distance = SphericalUtil.computeDistanceBetween(mLatLng1, mLatLng2);
            mTvBottomDis.setText(CoordinateParserUtil.distanceParser(distance));
        } else {
            mTvBottomDis.setText(CoordinateParserUtil.distanceParser(0.0));
        }
    }

    /**
     * Keeps the segments on both sides of a dragged Google marker attached to it. Example with
     * four points and segments 0–2: dragging marker 1 replaces segment 0 (incoming) and segment 1
     * (outgoing); dragging marker 3 replaces only segment 2, since 3 is not below the segment
     * count. Replacements are green, turning red above 2000 m, and the incoming leg length goes
     * into the info window text. Finally points[num] takes the new position and the info window is
     * shown.
     */
    private void setGFollowLine(final com.google.android.gms.maps.model.Marker marker) {
        final com.google.android.gms.maps.model.LatLng position = marker.getPosition();
        int num = gMarkers.indexOf(marker);
        double distance;
        if (num > 0) {
            Polyline gPolyline = gPolylines.get(num - 1);
            // The old segment is removed from the map and a new one is stored at the same index,
            // so gPolylines stays aligned with points.
            gPolyline.remove();
            gPolyline.getPoints().set(1, position);
            com.google.android.gms.maps.model.PolylineOptions options = new com.google.android.gms.maps.model.PolylineOptions()
                    .add(gPolyline.getPoints().get(0), position)
                    .width(8)
                    .color(Color.GREEN);
            gPolyline = mGoogleMap.addPolyline(options);
            gPolylines.set((num - 1), gPolyline);
            distance = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(gPolyline.getPoints()
                    .get(0)), MLatLng.toMLatLng(gPolyline.getPoints().get(1)));
            if (distance > 2000.0) {
                gPolyline.setColor(Color.RED);
            }
            mTvMarkerDis.setText(CoordinateParserUtil.distanceParser(distance));
        }

        // The first point has no incoming leg, so the info window shows the length of the first
        // segment as currently drawn, or "0.0 KM" when there is only one point.
        if (num == 0) {
            if (gPolylines.size() > 0) {
                Polyline gPolyline = gPolylines.get(0);
                double dis = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(gPolyline.getPoints()
                        .get(0)), MLatLng.toMLatLng(gPolyline.getPoints().get(1)));
                mTvMarkerDis.setText(CoordinateParserUtil.distanceParser(dis));
            } else {
                mTvMarkerDis.setText("0.0 KM");
            }

        }

        if (num < gPolylines.size()) {
            Polyline gPolyline = gPolylines.get(num);
            gPolyline.remove();
            gPolyline.getPoints().set(0, position);
            Polyline polyline2 = mGoogleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                    .add(position, gPolyline.getPoints().get(1))
                    .width(8)
                    .color(Color.GREEN));
            gPolylines.set(num, polyline2);
            distance = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(position), MLatLng.toMLatLng
                    (polyline2.getPoints().get(1)));
            if (distance > 2000.0) {
                polyline2.setColor(Color.RED);
            }
        }
        points.set(num, MLatLng.toMLatLng(position));
        marker.showInfoWindow();
    }

    /**
     * AMap counterpart of setGFollowLine with the same segment replacement and colouring; here the
     * first point always shows "0.0 KM", written after both segments are handled.
     */
    private void setAFollowLine(final Marker marker) {
        final LatLng position = marker.getPosition();
        int num = aMarkers.indexOf(marker);
        double distance;
        if (num > 0) {
            com.amap.api.maps.model.Polyline amapPolyline = aPolylines.get(num - 1);
            amapPolyline.remove();
            amapPolyline.getPoints().set(1, position);
            PolylineOptions options = new PolylineOptions()
                    .add(amapPolyline.getPoints().get(0), position)
                    .width(8)
                    .color(Color.GREEN);
            com.amap.api.maps.model.Polyline polyline2 = amap.addPolyline(options);
            aPolylines.set((num - 1), polyline2);
            distance = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(polyline2.getPoints()
                    .get(0)), MLatLng.toMLatLng(polyline2.getPoints().get(1)));
            if (distance > 2000.0) {
                polyline2.setColor(Color.RED);
            }
            mTvMarkerDis.setText(CoordinateParserUtil.distanceParser(distance));
        }

        if (num < aPolylines.size()) {
            com.amap.api.maps.model.Polyline amapPolyline = aPolylines.get(num);
            amapPolyline.remove();
            amapPolyline.getPoints().set(0, position);
            PolylineOptions options = new PolylineOptions()
                    .add(position, amapPolyline.getPoints().get(1))
                    .width(8)
                    .color(Color.GREEN);
            com.amap.api.maps.model.Polyline polyline2 = amap.addPolyline(options);
            aPolylines.set(num, polyline2);
            double distance2 = SphericalUtil.computeDistanceBetween(MLatLng.toMLatLng(position), MLatLng
                    .toMLatLng(polyline2.getPoints().get(1)));
            if (distance2 > 2000.0) {
                polyline2.setColor(Color.RED);
            }
        }
        if (num == 0) {
            mTvMarkerDis.setText("0.0 KM");
        }
        points.set(num, MLatLng.toMLatLng(position));
        marker.showInfoWindow();
    }

    /**
     * True as soon as any consecutive pair is more than 2000 m apart; lists of zero or one point
     * return false. Example: legs of 800 m then 2100 m return true at i = 2.
     */
    private boolean checkPolyLineDisIsMoreThan2Km() {
        for (int i = 1; i < points.size(); i++) {
            MLatLng mp1 = points.get(i - 1);
            MLatLng mp2 = points.get(i);
            double distance = SphericalUtil.computeDistanceBetween(mp1, mp2);
            if (distance > 2000.0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void screenShotAndSave(final OnSaveWayPointListener listener) {
        points = CoordinateTransform.latLngGCJ024ToWGS84(points);
        if (Config.MAP_TYPE == 1) {
            if (gBoatMarker != null) {
                gBoatMarker.setVisible(false);
            }
            mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (gBoatMarker != null) {
                        gBoatMarker.setVisible(true);
                    }
                    Flowable.just(bitmap).flatMap(new Function<Bitmap, Publisher<Bitmap>>
                            () {
                        @Override
                        public Publisher<Bitmap> apply(Bitmap bitmap) throws Exception {
                            // The returned id is written back into mWayPointListid, so any later
                            // save overwrites the same stored route instead of adding another.
                            finish();
                            if (mWayPointListid == -1) {
                                mWayPointListid = DaoUtil.getInstance().saveWayPointList(points, bitmap);
                            } else {
                                mWayPointListid = DaoUtil.getInstance().coverSaveWayPointList
                                        (mWayPointListid, points, bitmap);
                            }
                            // The bitmap is recycled once stored; the reference emitted downstream
                            // is not read by the subscriber.
                            bitmap.recycle();
                            return Flowable.just(bitmap);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    // The listener may be null, as it is for saves started from
                                    // onMapLoaded and from the presenter's distance dialog.
                                    if (listener != null) {
                                        listener.onSaveComplete(mWayPointListid);
                                    }
                                    //通知一下数据库更新
                                    EventBus.getDefault().post(new SaveLocalRouteCompleteMessage());
                                }
                            });
                }
            });
        } else if (Config.MAP_TYPE == 2) {
            if (aBoatMarker != null) {
                aBoatMarker.setVisible(false);
            }
            amap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if (aBoatMarker != null) {
                        aBoatMarker.setVisible(true);
                    }
                    Flowable.just(bitmap).flatMap(new Function<Bitmap, Publisher<Bitmap>>
                            () {
                        @Override
                        public Publisher<Bitmap> apply(Bitmap bitmap) throws Exception {
                            // Same store-or-overwrite step as the Google branch; here finish() is
                            // requested after storing.
                            if (mWayPointListid == -1) {
                                mWayPointListid = DaoUtil.getInstance().saveWayPointList(points, bitmap);
                            } else {
                                mWayPointListid = DaoUtil.getInstance().coverSaveWayPointList
                                        (mWayPointListid, points, bitmap);
                            }
                            bitmap.recycle();
                            finish();
                            return Flowable.just(bitmap);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    if (listener != null) {
                                        listener.onSaveComplete(mWayPointListid);
                                    }
                                    EventBus.getDefault().post(new SaveLocalRouteCompleteMessage());
                                }
                            });
                }

                // The two-argument screenshot callback is left empty; saving happens only in the
                // single-argument one.
                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {

                }
            });
        }
    }


    @Override
    public void showTooFarMessage() {
        ViewUtils.showSnackBar(mImageDelete, R.string.two_point_toofar, true);
    }

    @Override
    public void showOrignTooFarMessage() {
        ViewUtils.ShowToast(R.string.pulltorefreshlistadapter_toofar);
    }

    /**
     * The presenter's message is ignored; the dialog always shows route_uploading, and
     * updateProgressMessage appends its text to that same string.
     */
    @Override
    public void showProgressDialog(String msg) {
        ViewUtils.showProgressDialog(getString(R.string.route_uploading));
    }

    @Override
    public void updateProgressMessage(String msg) {
        ViewUtils.setProgressDialogText(getString(R.string.route_uploading) + msg);
    }

    @Override
    public void dismissProgress() {
        ViewUtils.cancelProgressDialog();
    }

    @Override
    public void uploadFailureAndRetry() {
        // Upload timeout is reported as an alert with a single OK button and no action attached.
        ViewUtils.showAlertDialog(R.string.timeout, R.string.faile_and_retry, R.string.app_ok, 0, null);
    }

    @Override
    public void nowifiError() {

    }

    @Override
    public void noGpsError() {
        ViewUtils.ShowToast(R.string.main_no_gps_data_received);
    }

    @Override
    public void markersToPoints() {
        if (points.size() != 0) {
            return;
        }
        if (Config.MAP_TYPE == 1) {
            for (com.google.android.gms.maps.model.Marker marker : gMarkers) {
                points.add(new MLatLng(marker.getPosition()));
            }
        } else if (Config.MAP_TYPE == 2) {
            for (Marker marker : aMarkers) {
                points.add(new MLatLng(marker.getPosition()));
            }
        }
    }

    @Override
    public void moveToMapCenter() {
        MapUtil.moveToCenter(amap, mGoogleMap, points);
    }

    @Override
    public void showMoreThan2KmDistanceDialog() {
        new AlertDialog.Builder(getTopActivity())
                .setTitle(R.string.addroute_waypoint_distance_greater_than_2km)
                .setNegativeButton(R.string.addroute_re_edit, null)
                .setPositiveButton(R.string.addroute_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        screenShotAndSave(null);
                    }
                })
                .create().show();
    }

    /**
     * Closes the editor once a save started from the save button has completed.
     */
    public void backToMyFollowingRouteActivity() {
        finish();
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        return mMarkerInfo;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return mMarkerInfo;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return mMarkerInfo;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public void onMapLoaded() {
        if (isMoveCamera) {
            if (ConnectivityUtil.isConnect()) {
                if (gMarkers.size() > 2) {
                    LatLngBounds bounds = MapUtil.buildLatLngBound(gMarkers);
                    mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
                            .newLatLngBounds(bounds, 300));
                } else if (gMarkers.size() == 2) {
                    MapUtil.UpdateMapCenter(mGoogleMap, gMarkers.get(0).getPosition());
                }
            } else {
                if (gMarkers.size() > 2) {
                    LatLngBounds bounds = MapUtil.buildLatLngBound(gMarkers);
                    MapUtil.UpdateMapCenter(mGoogleMap, bounds.getCenter());
                } else {
                    MapUtil.UpdateMapCenter(mGoogleMap, gMarkers.get(0).getPosition());
                }
            }
            isMoveCamera = false;
        } else {
            if (!isFinishing() && mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            screenShotAndSave(null);
            ViewUtils.cancelProgressDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing() && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        h.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        mRelUnder.setVisibility(View.GONE);
    }


    @Override
    public void drawLineAndPointToGoogleMap(final List<com.google.android.gms.maps.model.LatLng> latLngs, List<MLatLng>
            mp) {
        if (mGoogleMap == null) {
            return;
        }
        cleanAllMarkers();
        removeAllUnderMarker();
        if (mp != null) {
            points = mp;
        }
        for (int i = 0; i < latLngs.size(); i++) {
            int num = i + 1;
            Bitmap bitmap = viewToNumBitMap(num);
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model
                    .MarkerOptions();
            markerOptions.position(latLngs.get(i));
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
            com.google.android.gms.maps.model.Marker marker = mGoogleMap.addMarker(markerOptions);
            marker.setDraggable(true);
            gMarkers.add(marker);
            addMarkInLinearLayout(num);
            bitmap.recycle();
        }
        // cleanAllMarkers has already emptied gPolylines, so this removal loop is a second pass;
        // segments are then added in order so gPolylines[i] joins entries i and i+1.
        if (gPolylines != null) {
            for (int i = gPolylines.size() - 1; i >= 0; i--) {
                gPolylines.get(i).remove();
                gPolylines.remove(i);
            }
            for (int i = 1; i < latLngs.size(); i++) {
                com.google.android.gms.maps.model.LatLng latLng = latLngs.get(i - 1);
                com.google.android.gms.maps.model.LatLng latLng1 = latLngs.get(i);
                com.google.android.gms.maps.model.PolylineOptions polylineOptions =
                        new com.google.android.gms.maps.model.PolylineOptions();
                polylineOptions.add(latLng, latLng1);
                polylineOptions.width(8);
                polylineOptions.color(Color.BLUE);
                double distance = SphericalUtil.computeDistanceBetween(new MLatLng(latLng), new
                        MLatLng(latLng1));
                Polyline line = mGoogleMap.addPolyline(polylineOptions);
                if (distance > 2000.0) {
                    line.setColor(Color.RED);
                }
                gPolylines.add(line);
            }
        }
    }

    /**
     * Removes waypoint markers and segments from whichever maps exist and empties their lists; the
     * boat marker and the strip views are not touched here.
     */
    private void cleanAllMarkers() {
        if (amap != null) {
            for (Marker marker : aMarkers) {
                marker.remove();
            }
            aMarkers.clear();
            for (com.amap.api.maps.model.Polyline polyline : aPolylines) {
                polyline.remove();
            }
            aPolylines.clear();
        }
        if (mGoogleMap != null) {
            for (com.google.android.gms.maps.model.Marker marker : gMarkers) {
                marker.remove();
            }
            gMarkers.clear();
            for (Polyline polyline : gPolylines) {
                polyline.remove();
            }
            gPolylines.clear();
        }
    }

    @Override
    public void drawLineAndPointToAMap(final List<LatLng> latLngs, List<MLatLng> mp) {
        if (amap == null) {
            return;
        }
        cleanAllMarkers();
        if (mp != null) {
            points = mp;
        }
        removeAllUnderMarker();
        if (latLngs.isEmpty()) return;
        // The bounds corners come from points, not latLngs, so points must already describe the
        // same route as latLngs when this runs.
        MLatLng northeastPoint = MapUtil.findNorthEastLatLng(points);
        MLatLng southwestPoint = MapUtil.findSouthWestLatLng(points);
        com.amap.api.maps.model.LatLngBounds bounds = new com.amap.api.maps.model.LatLngBounds(
                southwestPoint.toAmapLatlng(), northeastPoint.toAmapLatlng());
        for (int i = 0; i < latLngs.size(); i++) {
            bounds.including(latLngs.get(i));
        }
        if (latLngs.size() >= 2) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newLatLngBounds(bounds, 1080, 1920, 300);
            amap.moveCamera(cameraUpdate);
        } else if (latLngs.isEmpty()) {
            return;
        } else {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 15);
            amap.moveCamera(cameraUpdate);
        }
        for (int i = 0; i < latLngs.size(); i++) {
            int num = i + 1;
            Bitmap bitmap = viewToNumBitMap(num);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLngs.get(i));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            Marker marker = amap.addMarker(markerOptions);
            marker.setDraggable(true);
            aMarkers.add(marker);
            addMarkInLinearLayout(num);
            bitmap.recycle();
        }
        // aPolylines was already emptied by cleanAllMarkers; the new segments are added in order
        // so aPolylines[i] joins entries i and i+1.
        if (aPolylines != null) {
            for (int i = aPolylines.size() - 1; i >= 0; i--) {
                aPolylines.get(i).remove();
                aPolylines.remove(i);
            }
            for (int i = 1; i < latLngs.size(); i++) {
                LatLng amapLatlng = latLngs.get(i - 1);
                LatLng amapLatlng1 = latLngs.get(i);
                com.amap.api.maps.model.PolylineOptions polylineOptions = new com.amap.api.maps.model
                        .PolylineOptions();
                polylineOptions.add(amapLatlng, amapLatlng1);
                polylineOptions.width(8);
                polylineOptions.color(Color.BLUE);
                double distance = SphericalUtil.computeDistanceBetween(new MLatLng(amapLatlng), new
                        MLatLng(amapLatlng1));
                com.amap.api.maps.model.Polyline line = amap.addPolyline(polylineOptions);
                if (distance > 2000.0) {
                    line.setColor(Color.RED);
                }
                aPolylines.add(line);
            }
        }
    }

    @Override
    public void boatPosition(MLatLng cLatLng) {
        MLatLng mPosition = CoordinateTransform.Wgs84ToGcj02(cLatLng);
        if (copyBitmap == null || copyBitmap.isRecycled()) {
            return;
        }
        if (Config.MAP_TYPE == 1) {
            if (mGoogleMap == null) {
                return;
            }
            if (gBoatMarker == null) {
                gBoatMarker = mGoogleMap.addMarker(new
                        com.google.android.gms.maps.model.MarkerOptions().position(mPosition
                        .toGoogleLatlng()).icon
                        (com.google.android.gms.maps.model.BitmapDescriptorFactory
                                .fromBitmap(copyBitmap)));
                gBoatMarker.setAnchor(0.5f, 0.5f);
                if (points.size() == 0) {
                    moveToBoatLocation();
                }
            }
            gBoatMarker.setPosition(mPosition.toGoogleLatlng());
        } else if (Config.MAP_TYPE == 2) {
            if (amap == null) {
                return;
            }
            if (aBoatMarker == null) {
                aBoatMarker = amap.addMarker(new MarkerOptions().position(mPosition.toAmapLatlng())
                        .icon(BitmapDescriptorFactory.fromBitmap(copyBitmap)));
                aBoatMarker.setAnchor(0.5f, 0.5f);
                if (points.size() == 0) {
                    moveToBoatLocation();
                }
            }
            aBoatMarker.setPosition(mPosition.toAmapLatlng());
        }

    }

    @Override
    public void boatDirection(final float direction) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boat);
            Matrix m = new Matrix();
            m.setRotate(direction, 0.5f, 0.5f);
            copyBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            Matrix matrix = new Matrix();
            matrix.setScale(0.4f,0.4f);//长和宽放大缩小的比例
            copyBitmap = Bitmap.createBitmap(copyBitmap, 0, 0, copyBitmap.getWidth(), copyBitmap.getHeight(), matrix, true);
            if (Config.MAP_TYPE == 1) {
                if (gBoatMarker != null) {
                    gBoatMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(copyBitmap));
                }
            } else if (Config.MAP_TYPE == 2) {
                if (aBoatMarker != null) {
                    if (aDescriptor != null) {
                        aDescriptor.recycle();
                        aDescriptor = null;
                    }
                    aDescriptor = BitmapDescriptorFactory.fromBitmap(copyBitmap);
                    aBoatMarker.setIcon(aDescriptor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mRelUnder.setVisibility(View.VISIBLE);
        int num = aMarkers.indexOf(marker);
        if (num == -1) {//出现gMarkers的数量不一致的问题
            Log.e("error", "出现-1的问题了,gMarkers:" + gMarkers.size() + "UnderMarkerChildViews" +
                    UnderMarkerChildViews
                            .size());
            return true;
        }
        View v = UnderMarkerChildViews.get(num);
        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.frame_add_route_mark_under_bg);
        frameLayout.setVisibility(View.VISIBLE);
        setLinUnderDate(num);
        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isChange && points.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view2 = View.inflate(this, R.layout.item_custom_dialog2_title, null);
            builder.setCustomTitle(view2);
            builder.setNegativeButton(R.string.addroute_discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton(R.string.addroute_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveWayPoint(new OnSaveWayPointListener() {
                        @Override
                        public void onSaveComplete(int id) {
                            finish();
                        }
                    });

                }
            });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called on the main thread after the route has been stored, with the route's stored id.
     */
    public interface OnSaveWayPointListener {
        void onSaveComplete(int id);
    }

}
