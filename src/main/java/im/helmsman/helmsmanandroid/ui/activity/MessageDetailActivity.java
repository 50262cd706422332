/*
 * Shows the detail of one shared route message. It reads the route's points, counters, flags and
 * URLs from the launching Intent, fills the description, avatar, like icon and counters, and draws
 * the numbered route on the map provider that Config.MAP_TYPE selects. Points arrive as WGS84 and
 * are converted to GCJ-02 once in initData, so drawing uses the converted list, and the download
 * action converts it back before saving. A single onClick serves the bound buttons, the title bar
 * views and the share icons in the popup, which become click targets only after the popup opens.
 * EventBus handlers update isLike and commentCount when like or comment messages arrive.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.LikeRouteSucessMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.presenter.MessageDetailPresenterImp;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.MessageDetailView;
import im.helmsman.helmsmanandroid.utils.CoordinateTransform;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.MapUtil;
import im.helmsman.helmsmanandroid.utils.ShareUtils;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.TitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own MessageDetailView, Google map ready callback and click listener, so the bound
 * buttons, the title bar and the popup icons all send their clicks to the same onClick.
 */
public class MessageDetailActivity extends Mvp2BaseActivity<MessageDetailView,MessageDetailPresenterImp>
        implements MessageDetailView,OnMapReadyCallback,View.OnClickListener {
    @BindView(R.id.tv_messagedetail_description)
    TextView tvMessagedetailDescription;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.vs_google_map)
    ViewStub vsGoogleMap;
    @BindView(R.id.vs_gaode_map)
    ViewStub vsGaodeMap;
    @BindView(R.id.frame_item_my_following_favourite)
    FrameLayout frameItemMyFollowingFavourite;
    @BindView(R.id.tlinear_item_my_following_download)
    LinearLayout tlinearItemMyFollowingDownload;
    @BindView(R.id.lin_item_my_following_comment)
    LinearLayout linItemMyFollowingComment;
    @BindView(R.id.tv_item_my_following_download)
    TextView tvItemMyFollowingDownload;
    @BindView(R.id.tv_item_my_following_comment)
    TextView tvItemMyFollowingComment;
    @BindView(R.id.iv_myroute_heart_like)
    ImageView ivMyrouteHeartLike;
    @BindView(R.id.civ_messagedetail)
    CircleImageView civMessagedetail;
    /**
     * Route points already converted to GCJ-02. The same list feeds both map branches and,
     * converted back, the download save.
     */
    private List<MLatLng> mlatLngs;
    private String shareurl;
    private int waypointCount;
    private String avatarUrl;
    private boolean isLike;
    private String description;
    private String identifier;
    private int messageId;
    /**
     * Overwritten from the Intent in initData. When it is zero, the counter shows the localized
     * label instead of a number.
     */
    private int commentCount=0;
    private int downLoadCount=0;
    private int routeId;
    private String routeName;
    private GoogleMap mGoogleMap;
    private int userId;
    private String mapUrl;
    /**
     * Set by the background thread in initData. It stays null if that load fails or has not
     * finished when a WeChat share is started.
     */
    private Bitmap mapBitmap;
    private float distance;
    private AMap aMap;
    /**
     * These three icons are reassigned each time the share popup opens, and onClick compares the
     * clicked view against them. They are null before the first opening.
     */
    private ImageView ivWeixinShare;
    private ImageView ivWexinShareTimeLine;
    private ImageView ivFaceBookShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // initData runs before setMapAsync because the Gaode branch draws mlatLngs at once. In the
        // other order, paintMarkerAndLine would see null and return without drawing.
        initData();
        setMapAsync();
        registerEventBus();
        initEvent();


    }

    @Override
    public MessageDetailPresenterImp initPresenter() {
        return new MessageDetailPresenterImp();
    }

    private void initEvent() {
        // The title bar's center and right views use this activity as their listener, and onClick
        // matches them by id after its switch.
        titleBar.setCenterViewOnClickListener(this);
        titleBar.setRightButtonOnclickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras fall back to 0, false or null. A messageid or routeid of 0 is passed on
        // unchanged to later screens and to the presenter.
        waypointCount = intent.getIntExtra("waypointcount",0);
        shareurl = intent.getStringExtra("shareurl");
        avatarUrl = intent.getStringExtra("avatarurl");
        isLike = intent.getBooleanExtra("islike",false);
        description = intent.getStringExtra("description");
        messageId = intent.getIntExtra("messageid", 0);
        routeId = intent.getIntExtra("routeid",0);
        // The point list comes from the extras Bundle as a Parcelable list and is converted from
        // WGS84 to GCJ-02 before any map uses it.
        List<MLatLng> latLngsWGS84 = bundle.getParcelableArrayList("latlngs");
        mlatLngs = CoordinateTransform.latLngWGS84ToGCJ02(latLngsWGS84);
        userId = intent.getIntExtra("userid",0);
        identifier = intent.getStringExtra("identifier");
        routeName = intent.getStringExtra("routename");
        commentCount = intent.getIntExtra("commentcount",0);
        downLoadCount = intent.getIntExtra("downloadcount", 0);
        routeId = intent.getIntExtra("routeid",0);
        // The default is the field's current value, which is 0f on a fresh instance.
        distance = intent.getFloatExtra("distance",distance);
        mapUrl = intent.getStringExtra("mapurl");

        // An absent or empty description hides the view. Otherwise StringUtils.userNameToBlueColor
        // styles it, and LinkMovementMethod lets click spans in the text respond to touches.
        if (description!=null&&!description.equals("")) {
            SpannableString spannableString = StringUtils.userNameToBlueColor(description);
            tvMessagedetailDescription.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessagedetailDescription.setText(spannableString);
        }
        else {
            tvMessagedetailDescription.setVisibility(View.GONE);
        }
        ivMyrouteHeartLike.setImageResource(isLike ?R.drawable.icon_redheart : R.drawable.icon_favourite_empty_heart);

        Glide.with(this).load(avatarUrl).into(civMessagedetail);
        // Zero shows the label text; a count of 3 shows "3". The download counter below follows
        // the same rule.
        tvItemMyFollowingComment.setText(commentCount == 0?getString(R.string.Comment):commentCount+"");
        tvItemMyFollowingDownload.setText(downLoadCount == 0?getString(R.string.download):downLoadCount+"");

        // The thumbnail loads on a plain thread because Picasso's get() blocks. The 50x50 result
        // lands in mapBitmap, and onClick reads whatever value is there at share time without
        // waiting for the thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mapBitmap = Picasso.with(Base2Activity.getTopActivity()).load(mapUrl).resize(50, 50).get();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // In the Google branch, drawing waits for this callback because mGoogleMap stays null
        // until it arrives.
        mGoogleMap = googleMap;
        paintMarkerAndLine(mlatLngs);
    }

    private void setMapAsync() {
        //初始化地图
        switch (Config.MAP_TYPE) {
            case 1:
                // The stub must be inflated first, because the map fragment lives inside the
                // stub's layout and findFragmentById cannot see it before then.
                vsGoogleMap.inflate();
                com.google.android.gms.maps.MapFragment googleMapFragment= (com.google.android.gms.maps.MapFragment)getFragmentManager().findFragmentById(R.id.google_map);
                googleMapFragment.getMapAsync(this);
                break;
            case 2:
                vsGaodeMap.inflate();
                com.amap.api.maps.MapFragment amapMapFragment= (com.amap.api.maps.MapFragment) getFragmentManager().findFragmentById(R.id.gaode_map);
                // The Gaode fragment is created by hand and its map is fetched synchronously, so
                // drawing happens right here rather than in a callback.
                amapMapFragment.onCreate(null);
                aMap = amapMapFragment.getMap();
                paintMarkerAndLine(mlatLngs);
                UiSettings uiSettings = aMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);
                break;
        }
    }

    /**
     * With n points this draws n-1 blue 8-pixel segments joining consecutive points, then n
     * markers labelled 1 to n, then moves the camera to frame them. For example, 4 points give 3
     * segments and markers 1 to 4.
     */
    private void paintMarkerAndLine(List<MLatLng> mlatLngs) {
        // A null list draws nothing and leaves the camera where it is.
        if (mlatLngs ==null) {
            return;
        }
        switch (Config.MAP_TYPE) {
            case 1:
                List<Marker> markers = new ArrayList<>();
                // The loop starts at 1 so each segment joins point i-1 to point i. A single-point
                // list gets a marker but no line.
                for (int i = 1; i<mlatLngs.size(); i++) {
                    MLatLng mLatLngBefore = mlatLngs.get(i - 1);
                    MLatLng mLatLngAfter = mlatLngs.get(i);
                    com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions()
                            .add(mLatLngBefore.toGoogleLatlng(), mLatLngAfter.toGoogleLatlng())
                            .width(8)
                            .color(Color.BLUE);
                    mGoogleMap.addPolyline(polylineOptions);
                }
                for (int i = 0; i<mlatLngs.size(); i++) {
                    // Each marker icon is made by inflating a layout, setting its text to the
                    // 1-based index, and rendering the view into a bitmap.
                    View marker = View.inflate(this,R.layout.item_add_route_under_marker,null);
                    TextView tvMarkerText = (TextView) marker.findViewById(R.id.tv_add_route_marker);
                    tvMarkerText.setText(String.valueOf(i+1));
                    Bitmap markerBitmap = ViewUtils.getViewBitmap(marker);
                    //marker image
                    com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                            .position(mlatLngs.get(i).toGoogleLatlng())
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerBitmap));

                    markers.add(mGoogleMap.addMarker(markerOptions));
                    //free bitmap resource when bitmap draw to map
                    if (markerBitmap != null && !markerBitmap.isRecycled()) {
                        markerBitmap.recycle();
                    }
                }
                // The bounds come from the north-east and south-west markers that MapUtil finds
                // among all added markers.
                LatLng northeastLatLng = MapUtil.findNorthEastMarker(markers);
                LatLng southwestLatLng = MapUtil.findSouthWestMarker(markers);
                com.google.android.gms.maps.model.LatLngBounds latLngBounds = new com.google.android.gms.maps.model.LatLngBounds(southwestLatLng, northeastLatLng);
                for (int i = 2; i<markers.size(); i++) {
                    latLngBounds.including(markers.get(i).getPosition());
                }
                // Framing uses a fixed 1080x1920 area with 300 pixels of padding, not the map
                // view's measured size.
                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds, 1080, 1920, 300));

                break;
            case 2:
                List<com.amap.api.maps.model.Marker> amapMarkers = new ArrayList<>();

                for (int i = 1; i<mlatLngs.size(); i++) {
                    MLatLng mLatLngBefore = mlatLngs.get(i - 1);
                    MLatLng mLatLngAfter = mlatLngs.get(i);
                    com.amap.api.maps.model.PolylineOptions polylineOptions = new com.amap.api.maps.model.PolylineOptions();
                    polylineOptions.add(mLatLngBefore.toAmapLatlng(),mLatLngAfter.toAmapLatlng())
                            .width(8)
                            .color(Color.BLUE);
                    aMap.addPolyline(polylineOptions);
                }

                for (int i = 0; i<mlatLngs.size(); i++) {
                    View marker = View.inflate(this,R.layout.item_add_route_under_marker,null);
                    TextView tvMarkerText = (TextView) marker.findViewById(R.id.tv_add_route_marker);
                    tvMarkerText.setText(String.valueOf(i+1));
                    Bitmap markerBitmap = ViewUtils.getViewBitmap(marker);
                    //marker image
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(mlatLngs.get(i).toAmapLatlng())
                            .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                    // Gaode marker handles are collected here, but this branch frames the camera
                    // from the point list instead of from the markers.
                    amapMarkers.add(aMap.addMarker(markerOptions));
                    //free bitmap resource when bitmap draw to map
                    if (markerBitmap != null && !markerBitmap.isRecycled()) {
                        markerBitmap.recycle();
                    }

                    // These bounds and the camera move run inside the marker loop. Each pass
                    // computes them from the full list, so every pass yields the same framing.
                    MLatLng northeast = MapUtil.findNorthEastLatLng(mlatLngs);
                    MLatLng southwest = MapUtil.findSouthWestLatLng(mlatLngs);

                    LatLngBounds amapLatlngBounds = new LatLngBounds(southwest.toAmapLatlng(), northeast.toAmapLatlng());

                    for (int j = 2; j<mlatLngs.size(); j++) {
                        amapLatlngBounds.including(mlatLngs.get(j).toAmapLatlng());
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(amapLatlngBounds, 1080, 1920, 300));
                }
                break;
        }
    }

    @OnClick({R.id.frame_item_my_following_favourite, R.id.lin_item_my_following_comment, R.id.tlinear_item_my_following_download})
    @Override
    public void onClick(View v) {

        // The switch handles the three bound ids, and the if-chain after it handles the title bar
        // and popup icons. Both parts run on every click.
        switch (v.getId()) {
            case R.id.frame_item_my_following_favourite:
                // If the route is already liked, only a toast appears. Otherwise
                // SendMessageActivity opens in model 1 for this route.
                if (isLike) {
                    ViewUtils.ShowToast(R.string.yououhavecollected);
                }else {
                    Intent sendMessageIntent=new Intent(this, SendMessageActivity.class);
                    sendMessageIntent.putExtra("model", (short)1);
                    sendMessageIntent.putExtra("routeid",routeId);
                    startActivity(sendMessageIntent);
                }
                break;
            case R.id.lin_item_my_following_comment:
                Intent intent;
                // With comments, the comment list for the route opens. With none,
                // SendMessageActivity opens in model 3. Either screen receives the message id.
                if (commentCount>0) {
                    intent = new Intent(this, CommentContentActivity.class);
                    intent.putExtra("routeid",routeId);
                }
                else{
                    intent = new Intent(this, SendMessageActivity.class);
                    intent.putExtra("model", (short)3);
                }
                intent.putExtra("messageid",messageId);
                startActivity(intent);
                break;
            case R.id.tlinear_item_my_following_download:
                // The points are saved back in WGS84 under routeName and identifier. The local
                // count and label update before the presenter reports the download, so a count of
                // 0 becomes 1 and the label shows "1".
                DaoUtil.getInstance().saveWayPointList(routeName, CoordinateTransform.latLngGCJ024ToWGS84(mlatLngs), null, identifier);
                ViewUtils.ShowToast(R.string.myfanrouteadapter_route_download_complete);
                downLoadCount++;
                tvItemMyFollowingDownload.setText(downLoadCount == 0?getString(R.string.download):downLoadCount+"");
                //download count action
                presenter.downloadWayPointByRouteId(routeId);
                break;
        }
        if (v.getId() == titleBar.getCenterViewId()) {
            // The title's center view opens the profile of the route owner's userId.
            Intent friendsIntent = new Intent(MessageDetailActivity.this, FriendsMessageInfoActivity.class);
            friendsIntent.putExtra("userId", userId);
            startActivity(friendsIntent);
        } else if (v.getId() == titleBar.getRightViewId()) {
            // The share board is a full-width popup 120dp tall, shown at the bottom. The window
            // behind dims to 0.8 while it shows, and the dismiss listener restores it to 1.
            View popView = LayoutInflater.from(this).inflate(R.layout.popup_shareboard, null, false);
            PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(120));
            window.setContentView(popView);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setFocusable(true);
            window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.8f);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
            // The icons are looked up in each new popup view and given this listener, so their
            // clicks come back through the branches below.
            ivWeixinShare = (ImageView) popView.findViewById(R.id.iv_weixin_share);
            ivWexinShareTimeLine = (ImageView) popView.findViewById(R.id.iv_weixin_share_timeline);
            ivFaceBookShare = (ImageView) popView.findViewById(R.id.iv_facebook_share);
            ivWeixinShare.setOnClickListener(this);
            ivWexinShareTimeLine.setOnClickListener(this);
            ivFaceBookShare.setOnClickListener(this);
        }else if (v.equals(ivWeixinShare)) {
            // The two WeChat branches differ only in the boolean passed first to shareToWx.
            // Distance is sent as text, so 12.5f becomes "12.5".
            if ( !MyApplication.getWxApi().isWXAppInstalled()) {
                ViewUtils.showSnackBar(ivWeixinShare,R.string.you_need_install_wx,true);
                return;
            }
            ShareUtils.shareToWx(false,shareurl,mapBitmap,description,distance+"",waypointCount);
        }else if (v.equals(ivWexinShareTimeLine)) {
            if ( !MyApplication.getWxApi().isWXAppInstalled()) {
                ViewUtils.showSnackBar(ivWeixinShare,R.string.you_need_install_wx,true);
                return;
            }
            ShareUtils.shareToWx(true,shareurl,mapBitmap,description,distance+"",waypointCount);
        }else if (v.equals(ivFaceBookShare)) {
            // The Facebook share passes mapUrl instead of the loaded bitmap, and it has no install
            // check.
            ShareUtils.shareToFaceBook(shareurl,mapUrl,description,distance+"",waypointCount);
        }
    }

    /*subscribe eventbus when  like route success */
    @Subscribe
    public void onEventMainThread(LikeRouteSucessMessage sucessMessage) {
        // Only marks the route as liked; no code here sets it back.
        isLike = true;
        ivMyrouteHeartLike.setImageResource(R.drawable.icon_redheart);

    }

    @Subscribe
    public void onEventMainThread(SendCommentSuccessMessage commentSuccessMessage){
        // After the increment a zero count becomes 1, the label switches from text to "1", and the
        // comment button now opens the comment list.
        commentCount++;
        tvItemMyFollowingComment.setText(commentCount == 0?getString(R.string.Comment):commentCount+"");
    }

    @Override
    public void initFragment() {

    }
    /**
     * Changes the alpha of this activity's window, where 1 is opaque. The share popup uses 0.8 to
     * dim the screen while it is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }
}
