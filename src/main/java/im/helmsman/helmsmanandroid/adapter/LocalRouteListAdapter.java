/*
 * Adapts a list of locally saved routes to a ListView. Each row shows the route name, the time
 * elapsed since its date, a distance computed from its waypoints, an optional checkbox, a share
 * button and a map preview. A preview already on disk under DaoUtil.imagePath is loaded directly.
 * Otherwise, for a logged-in user and only while the list is idle, a screenshot is requested from
 * the server, downloaded, and shown if the row still holds the same route. The adapter listens to
 * the list's scroll state and rebinds all rows when scrolling stops, so previews skipped during a
 * scroll are requested then. A static reference to the newest instance and the checkbox visibility
 * are shared through static fields.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.GetRouteScreenShostResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.activity.SendMessageActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.fragment.MainDrawerMenuFragment;
import im.helmsman.helmsmanandroid.utils.AutoLayoutExtendsUtils;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.TimeUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import retrofit2.Response;

public class LocalRouteListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Backing list read by position; the adapter keeps the caller's list reference, so changes to
     * it appear only after notifyDataSetChanged.
     */
    private List<RouteModel> datas;
    private Context mContext;
    /**
     * Set by every constructor to the newest instance and cleared by onDestroy, so getInstance
     * returns null before construction and after onDestroy.
     */
    private static LocalRouteListAdapter adapter;
    private OnListButtonClickListener listener;
    /**
     * Row index whose next bind plays list_anim. It starts at 0, so row 0 animates once, then is
     * set to -1, which matches no position.
     */
    private int animationPosition = 0;
    /**
     * Static, so one value drives the checkbox of every row in every instance; while it is GONE,
     * rows show unchecked whatever the model's flag is.
     */
    public static int visiblity=View.GONE;
    /**
     * True while the list is not idle; getView skips screenshot requests while it is set.
     */
    private boolean isScrolling = false;
    /**
     * Glide options that turn off its disk cache for preview images.
     */
    private RequestOptions noneCacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);


    /**
     * Registers this adapter as the list's scroll listener, which replaces any listener set
     * earlier, and publishes it through the static reference.
     */
    public LocalRouteListAdapter(Context mContext, List<RouteModel> data, ListView listView) {
        this.datas = data;
        this.mContext = mContext;
        adapter = this;
        listView.setOnScrollListener(this);
    }

    public static LocalRouteListAdapter getInstance() {
        return adapter;
    }

    public static void onDestroy() {
        adapter = null;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are recycled, so every view in the holder is rebound here; nothing set for a
        // previous route may be left in place.
        final RouteModel wayPointList = (RouteModel) getItem(position);
        final Holder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_refresh_listview, null);
            viewHolder = new Holder();
            viewHolder.ivImageView = view.findViewById(R.id.iv_waypoint_image);
            viewHolder.tvName = view.findViewById(R.id.tv_way_point_name);
            viewHolder.btnShare = view.findViewById(R.id.tv_localroute_share);
            viewHolder.tvNavi = view.findViewById(R.id.tv_localroute_navi);
            viewHolder.cbCheck = view.findViewById(R.id.cb_localroute_check_route);
            viewHolder.tvTime = view.findViewById(R.id.tv_item_refresh_time);
            viewHolder.tvDistance = view.findViewById(R.id.tv_localroute_dis);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }

        //设置监听
        viewHolder.tvNavi.setOnClickListener(new MyOnclickListener(position));
        viewHolder.btnShare.setOnTouchListener(new ShareButtonOnTouchListener(position));

        //设置数据
        final String time = TimeUtils.getTimeElapse(wayPointList.getDate());
        final String distance = CoordinateParserUtil.computerAllPolineDis(wayPointList.getWaypoint());
        // Captured at bind time and later used as the file name of the downloaded screenshot.
        final String encodePolyline = wayPointList.getEncodePolyline();
        final boolean isCheck = wayPointList.isCheck();
        viewHolder.tvDistance.setText(distance);

        String name = wayPointList.getName();
        viewHolder.cbCheck.setVisibility(visiblity);
        viewHolder.cbCheck.setChecked(isCheck);
        // Only the displayed state is cleared; the model's isCheck value is left as it was.
        if (View.GONE == visiblity) viewHolder.cbCheck.setChecked(false);
        viewHolder.tvTime.setText(time);

        if (name == null) name = mContext.getString(R.string.edit_no_name);
        // The share button is shown only for routes without an identifier.
        if (wayPointList.getIdentifier() == null) {
            //没有分享
            viewHolder.btnShare.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnShare.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(name);


        File targetFile = new File(DaoUtil.imagePath+"/"+wayPointList.getPictureName());
        // The placeholder is set first so that a recycled row never shows the previous route's
        // preview while the new one loads.
        initDefaultImage(viewHolder.ivImageView);
        // Records which route this row now shows; the async callbacks below compare against it and
        // drop results for rows that have since been rebound.
        viewHolder.route = wayPointList;
        //判断地图头像是否存在
        if (targetFile.exists()) {
            //有缓存图片的话直接显示图片
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-1);
            viewHolder.ivImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.ivImageView.setLayoutParams(layoutParams);
            Glide.with(mContext).load(targetFile.getPath()).apply(noneCacheOptions).into(viewHolder.ivImageView);
        } else {

            if (UserMe.isLogin()) {


                // No request is made while scrolling. When the list becomes idle,
                // onScrollStateChanged rebinds every row, and this branch runs again for rows
                // still without a file.
                if (!isScrolling) {

                    //已登录且列表未滚动时加载地图预览
                    RequestInetUtils.instance().getLocalRouteScreenhost(wayPointList, new im.helmsman.helmsmanandroid.inet.Callback<GetRouteScreenShostResultModel>() {
                        @Override
                        public void onResponse(Response<GetRouteScreenShostResultModel> response) {
                            //请求地图成功
                            if (wayPointList.getEncodePolyline().equals(response.body().getEncoded_polyline())) {
                                //确认预览图与之前资源匹配后设置图片路径

                                //设置wayPoint内存对象的图片路径
                                String imageName = encodePolyline + ".png";
                                wayPointList.setPictureName(imageName);
                                //保存到数据库中
                                wayPointList.save();

                                //下载图片
                                OkHttpUtils.get().url(response.body().getScreenshot_url()).build().execute(new FileCallBack(DaoUtil.imagePath, imageName) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // The placeholder is restored only if the row still shows
                                        // this route.
                                        if (viewHolder.route == wayPointList) initDefaultImage(viewHolder.ivImageView);
                                    }

                                    @Override
                                    public void onResponse(File response, int id) {
                                        // Stops if the row was rebound to another route during the
                                        // download.
                                        if (viewHolder.route != wayPointList) return;
                                        //文件图片预览
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-1);
                                        viewHolder.ivImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        viewHolder.ivImageView.setLayoutParams(layoutParams);

                                        // Glide.with rejects a destroyed Activity, so loading is
                                        // skipped in that case.
                                        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                                            //Context 不存在, 不加载图片
                                        }else {

                                            Glide.with(mContext).load(response).apply(noneCacheOptions).into(viewHolder.ivImageView);
                                        }
                                    }
                                });

                            }

                        }

                        @Override
                        public void onFailure(ErrorCode errorCode) {
                            if (viewHolder.route == wayPointList) initDefaultImage(viewHolder.ivImageView);
                        }
                    });

                }
            }

        }
        //如果位置是当前刷新的数据位置则开启动画
        if (position == animationPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_anim);
            view.startAnimation(animation);
            animationPosition = -1;
        }
        return view;
    }

    private void initDefaultImage(ImageView imageView) {
        // Placeholder layout: a fixed size and top margin scaled through AutoLayoutExtendsUtils,
        // centred horizontally, with CENTER_INSIDE so the icon is not stretched the way real
        // previews are.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AutoLayoutExtendsUtils.widthConvert(960), AutoLayoutExtendsUtils.heightConvert(560));
        layoutParams.setMargins(0, AutoLayoutExtendsUtils.heightConvert(139), 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.icon_way_point_no_map_cicle);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Changes the static value for all instances, then rebinds so every visible checkbox follows.
     */
    public void setCheckBoxVisiblity(int visiblity) {
        LocalRouteListAdapter.visiblity = visiblity;
        notifyDataSetChanged();
    }

    //实现按钮监听的代码
    class MyOnclickListener implements View.OnClickListener {
        /**
         * The position is fixed at bind time, but getItem runs at click time, so the model passed
         * is whatever the list holds at that index when clicked.
         */
        private int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onButtonClickListener(position, view, (RouteModel) getItem(position));
            }
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //不滚动时刷新一次
            isScrolling = false;
            notifyDataSetChanged();
        } else {
            isScrolling = true;
        }
    }

    public void setOnListButtonClickListener(OnListButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the share button through raw touch events rather than a click listener.
     */
    class ShareButtonOnTouchListener implements View.OnTouchListener {

        private int position;

        public ShareButtonOnTouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e("getAction", motionEvent.getAction() + "");
            // Consuming ACTION_DOWN is needed for the view to receive the matching ACTION_UP;
            // other actions return false.
            if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                return true;
            } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                // A logged-in user gets SendMessageActivity with the route id, mode 2 and a name
                // that falls back to edit_no_name when empty.
                if(UserMe.isLogin()){
                    Object o = LocalRouteListAdapter.this.getItem(position);
                    Intent intent=new Intent(mContext, SendMessageActivity.class);
                    intent.putExtra("routeId",((RouteModel)o).getId());
                    intent.putExtra("model",(short)2);
                    String name=((RouteModel)o).getName();
                    name= TextUtils.isEmpty(name)? MyApplication.getInstance().getString(R.string.edit_no_name):name;
                    intent.putExtra("routename",name);
                    mContext.startActivity(intent);
                }else {
                    // Without login: a toast, the top activity is finished, and the drawer
                    // fragment shows login if it exists.
                    ViewUtils.ShowToast(R.string.pulltorefreshlistadapter_pleaselogin);
                    Base2Activity.getTopActivity().finish();
                    MainDrawerMenuFragment instance = MainDrawerMenuFragment.getInstance();
                    if (instance!=null)instance.showLogin();
                }
                return true;
            }
            return false;
        }

    }

    /**
     * Cached row views plus the route the row currently shows, used to match async results to
     * rows.
     */
    private class Holder {
        RouteModel route;
        ImageView ivImageView;
        TextView tvName;
        TextView tvDistance;
        CheckBox cbCheck;
        TextView btnShare;
        TextView tvNavi;
        TextView tvTime;
    }

    /**
     * Receives clicks on a row's navigation button with its position, view and route.
     */
    public interface OnListButtonClickListener {
        void onButtonClickListener(int position, View view, RouteModel wayPointList);
    }
}
