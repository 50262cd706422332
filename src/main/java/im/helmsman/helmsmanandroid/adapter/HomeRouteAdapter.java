/*
 * Shows route messages as cards in a RecyclerView and handles every tap on a card. The adapter
 * reads items straight from the list it was given. Each ViewHolder copies the bound bean's fields
 * into its own fields in setData, fills its views, and starts a background thread that fetches a
 * small map thumbnail for WeChat sharing. One onClick method serves every clickable view. It
 * compares the tapped view with each field and either starts an activity, asks the route view's
 * presenter to download, or opens a share popup whose icons send their taps back to the same
 * method. backgroundAlpha dims the top activity's window while that popup is open.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.activity.CommentContentActivity;
import im.helmsman.helmsmanandroid.ui.activity.FriendsMessageInfoActivity;
import im.helmsman.helmsmanandroid.ui.activity.MessageDetailActivity;
import im.helmsman.helmsmanandroid.ui.activity.SendMessageActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.MyRouteView;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.ShareUtils;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.TimeUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The host fragment's activity, used for inflating item views, for Glide loads and for
     * starting every activity below.
     */
    private Context mContext ;
    /**
     * Gives onClick access to the presenter, which handles route downloads.
     */
    private MyRouteView mRouteView;
    /**
     * Only the reference is stored, so getItemCount and binding always read whatever the caller's
     * list holds at that moment.
     */
    private List<LikeRouteListModel.MessagesBean> mDatas;


    public HomeRouteAdapter(MyRouteView routeView, List<LikeRouteListModel.MessagesBean> mDatas) {
        this.mRouteView = routeView;
        // The cast means routeView must be a Fragment subclass, or construction throws
        // ClassCastException. The activity is read once here and kept for the adapter's lifetime.
        this.mContext = ((Fragment)routeView).getActivity();
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses item_my_route and the same ViewHolder
        // class.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_route, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates this inner ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        // The position is passed along so that clicks can tell the next screen or the presenter
        // which row to update.
        vh.setData(mDatas.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Keeps the card's views plus a snapshot of the last bound item. onClick reads only these
     * fields, so every action uses the data from the most recent setData call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvRouteName;
        private ImageView mIvLikeHeart;
        private TextView mTvDescription;
        private TextView mTvTime;
        private CircleImageView mCircleHead;
        private TextView mTvUserName;
        private ImageView mIvMap;
        private Button mBtnWayPointCount;
        private CircleImageView mCircleCreatorHead;
        private TextView mTvCreatorName;
        private LinearLayout mLinDownload;
        private LinearLayout mLinComment;
        private FrameLayout mFramLike;
        private TextView mTvCommentCount;
        private TextView mTvDownloadCount;
        private TextView mTvLikeCount;
        private TextView mTvDistance;
        private ImageButton ivShare;

        /**
         * These stay null until the share popup has been opened once, because they are looked up
         * inside the popup's layout.
         */
        private ImageView ivWeixinShare;
        private ImageView ivWexinShareTimeLine;
        private ImageView ivFaceBookShare;
        private List<LikeRouteListModel.MessagesBean.RouteBean.WaypointsBean> waypointsBeanList;
        private int routeId;
        private int messageId;
        private int commentCount;
        private int downloadCount;
        private int likeCount;
        private String creatorHeadUrl;
        private String mapUrl;

        private int creatorId;

        private String identifier;
        private String description;
        private String time;
        private String circleHeadUrl;
        private String routeName;
        private String userName;
        private int authorId;
        private float distance;

        private String creatorName;
        private String shareUrl;

        private int messageType;
        private int wayPointCount;
        private boolean isLike;
        /**
         * Adapter position at bind time, sent with the like, comment and download actions so the
         * caller can refresh that row.
         */
        private int position;
        private boolean isFavourite = false;
        /**
         * Filled by the background thread in setData. It is null until that thread finishes, and
         * stays null if the load fails.
         */
        private Bitmap mapBitmap;

        public ViewHolder(View itemView) {
            super(itemView);

            ivShare = itemView.findViewById(R.id.iv_my_route_share);

            mTvRouteName = (TextView) itemView.findViewById(R.id.tv_myroute_route_name);
            mIvLikeHeart = (ImageView) itemView.findViewById(R.id.iv_myroute_heart_like);
            mTvDescription = (TextView)itemView.findViewById(R.id.tv_item_my_following_description);
            mTvTime =  (TextView)itemView.findViewById(R.id.tv_item_my_folowing_time);
            mCircleHead = (CircleImageView)itemView.findViewById(R.id.civ_my_following_portrait);
            mTvUserName = (TextView)itemView.findViewById(R.id.tv_item_my_following_author);
            mIvMap = (ImageView)itemView.findViewById(R.id.iv_item_my_following_route);
            mBtnWayPointCount = (Button)itemView.findViewById(R.id.btn_item_my_following_waypoint_count);
            mCircleCreatorHead = itemView.findViewById(R.id.cir_myroute_creatorHead);
            mTvCreatorName = itemView.findViewById(R.id.tv_myroute_creator_name);
            mLinDownload = (LinearLayout)itemView.findViewById(R.id.tlinear_item_my_following_download);
            mLinComment =  (LinearLayout)itemView.findViewById(R.id.lin_item_my_following_comment);
            mFramLike = (FrameLayout)itemView.findViewById(R.id.frame_item_my_following_favourite);
            mTvCommentCount = (TextView)itemView.findViewById(R.id.tv_item_my_following_comment);
            mTvDownloadCount = (TextView)itemView.findViewById(R.id.tv_item_my_following_download);
            mTvLikeCount = (TextView)itemView.findViewById(R.id.tv_item_my_folowing_favourite);
            mTvDistance = (TextView)itemView.findViewById(R.id.tv_item_my_following_dis);

            // Every clickable child shares this holder as its listener; onClick tells them apart
            // by identity.
            mLinDownload.setOnClickListener(this);
            mFramLike.setOnClickListener(this);
            mLinComment.setOnClickListener(this);
            mCircleHead.setOnClickListener(this);
            mIvMap.setOnClickListener(this);
            mCircleCreatorHead.setOnClickListener(this);
            ivShare.setOnClickListener(this);
        }

        /**
         * Expects the bean's route, author and route creator to be present, since each one is
         * dereferenced without a check.
         */
        public void setData(LikeRouteListModel.MessagesBean bean, int position) {
            this.position = position;
            LikeRouteListModel.MessagesBean.RouteBean routeBean = bean.getRoute();
            LikeRouteListModel.MessagesBean.AuthorBean authorBean = bean.getAuthor();
            LikeRouteListModel.MessagesBean.RouteBean.CreatorBean creatorBean = routeBean.getCreator();

            routeId = routeBean.getRoute_id();//路线id
            Log.e("HomeRouteid",""+routeId);
            routeName = routeBean.getRoute_name();//路线名字

            circleHeadUrl = authorBean.getAvatar_url();//头像地址
            userName = authorBean.getUsername();//用户名
            mapUrl = routeBean.getStatic_image_url();//static_image_url
            wayPointCount = routeBean.getWaypoint_count();//途径点数量

            creatorHeadUrl = creatorBean.getAvatar_url();//creator头像地址
            creatorName = creatorBean.getUsername();//creator用户名

            distance = routeBean.getDistance();//距离
            commentCount = bean.getMessage_comment_count();//评论数
            downloadCount = bean.getRoute_download_count();
            likeCount = bean.getRoute_favourite_count();
            messageType = bean.getType();
            isFavourite = routeBean.isIs_favourite();
            // The server timestamp is first converted to local time, then turned into elapsed-time
            // text.
            time = TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(bean.getTimestamp()));
            description = bean.getDescription();
            messageId = bean.getId();
            identifier = routeBean.getIdentifier();

            waypointsBeanList = routeBean.getWaypoints();
            routeName = routeBean.getRoute_name();//路线名字

            authorId = authorBean.getId();

            // isLike and isFavourite come from the same flag. isLike is only sent to the detail
            // screen, while isFavourite drives the heart icon and the like click.
            isLike = routeBean.isIs_favourite();
            creatorId = creatorBean.getId();
            shareUrl = bean.getSharing_url();

            mTvRouteName.setText(routeName);
            Glide.with(mContext).load(circleHeadUrl).into(mCircleHead);
            Log.e("circleHeadUrl","" + creatorBean.getAvatar_url());

            mTvUserName.setText(userName);
            Glide.with(mContext).load(mapUrl).into(mIvMap);

            // Joining with "" turns the count into text. TextView.setText(int) would treat a bare
            // int as a string resource id.
            mBtnWayPointCount.setText("" + wayPointCount);

            Glide.with(mContext).load(creatorHeadUrl).into(mCircleCreatorHead);
            mTvCreatorName.setText(creatorName);


            // The distance is multiplied by 1000 before formatting, so a route distance of 2.5 is
            // passed as 2500. The share calls below send the unscaled value.
            mTvDistance.setText(CoordinateParserUtil.distanceParser(distance*1000));
            mTvTime.setText(time);
            // LinkMovementMethod is set so that any clickable spans in the recoloured description
            // respond to taps.
            SpannableString contentSpannableString = StringUtils.userNameToBlueColor(description);
            mTvDescription.setText(contentSpannableString);
            mTvDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // A zero count shows a label resource instead of a number. For example, 3 comments
            // shows "3" and 0 shows the Comment label. The download and favourite counts below
            // follow the same rule.
            if(commentCount != 0){
                mTvCommentCount.setText(commentCount + "");
            }else {
                mTvCommentCount.setText(R.string.Comment);
            }

            if(downloadCount == 0){
                mTvDownloadCount.setText(R.string.download);
            }else {
                mTvDownloadCount.setText(downloadCount + "");
            }

            if(likeCount == 0){
                mTvLikeCount.setText(R.string.Favourite);
            }else {
                mTvLikeCount.setText(likeCount + "");
            }

            // A favourite always gets the red heart and any other route the empty heart. The
            // enabled like frame is set only for message type 0.
            if(isFavourite){
                mIvLikeHeart.setImageResource(R.drawable.icon_redheart);
            }else{
                mIvLikeHeart.setImageResource(R.drawable.icon_favourite_empty_heart);
                if(messageType == 0){
                    mFramLike.setEnabled(true);
                }
            }

            /**
             * new一个子线程拿到mapUrl的bitmap对象 分享到微信时使用
             */
            mapBitmap = null;
            // mapBitmap is cleared just above so a recycled holder cannot share the previous row's
            // thumbnail. The URL is copied into a final local so the thread knows which request it
            // made.
            final String url = mapUrl;
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Log.e("loading","start");
                        // Picasso's get() blocks until the image arrives, which is why this runs
                        // on its own thread. The image is scaled to 50x50 pixels.
                        Bitmap bitmap = Picasso.with(Base2Activity.getTopActivity()).load(url).resize(50,50).get();
                        // The holder may be rebound to another row while this loads. The result is
                        // kept only if mapUrl still equals the URL this thread requested.
                        if (TextUtils.equals(url, mapUrl)) {
                            mapBitmap = bitmap;
                        }
                        Log.e("loading","end"+bitmap.getByteCount());
                    } catch (IOException e) {
                        // On a failed load mapBitmap keeps its null value.
                        e.printStackTrace();
                    }
                }
            }.start();

        }

        @Override
        public void onClick(View v) {
            // Each branch compares v with one stored view. The share icons are checked last and
            // can only match after a popup has set them.
            if(v.equals(ivShare)){
                LayoutInflater inflater = LayoutInflater.from(Base2Activity.getTopActivity());
                // 引入窗口配置文件
                View view = inflater.inflate(R.layout.popup_shareboard, null, false);
                // 创建PopupWindow对象
                PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(120));
                pop.setContentView(view);
                // 需要设置一下此参数，点击外边可消失
                pop.setBackgroundDrawable(new BitmapDrawable());
                // 设置此参数获得焦点，否则无法点击
                pop.setFocusable(true);
                pop.showAtLocation(ivShare, Gravity.BOTTOM, 0, 0);
                // The window is dimmed to 0.8 while the popup is open, and the dismiss listener
                // restores full opacity.
                backgroundAlpha(0.8f);

                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });

                // A new popup layout is inflated on every share tap, so these fields are
                // reassigned each time and given this holder as listener.
                ivWeixinShare = view.findViewById(R.id.iv_weixin_share);
                ivWexinShareTimeLine = view.findViewById(R.id.iv_weixin_share_timeline);
                ivFaceBookShare = view.findViewById(R.id.iv_facebook_share);
                ivWeixinShare.setOnClickListener(this);
                ivWexinShareTimeLine.setOnClickListener(this);
                ivFaceBookShare.setOnClickListener(this);

            }else if(v.equals(mFramLike)){
                // A route already marked favourite only shows a toast. A route whose creator is
                // the current user shows a snackbar instead. Otherwise the compose screen opens in
                // model 1 with the route id and row position.
                if(isFavourite){
                    ViewUtils.ShowToast(R.string.yououhavecollected);
                }else {
                    if (UserMe.isMySelef(creatorId)) {
                        ViewUtils.showSnackBar(ivShare, R.string.cannot_favourite_your_route,true);
                    } else {
                        Intent intent = new Intent(mContext, SendMessageActivity.class);
                        intent.putExtra("routeid", routeId);
                        // The model extra is put as a short, so the receiving screen has to read
                        // it with the short getter to get 1.
                        intent.putExtra("model", (short) 1);
                        intent.putExtra("likeUpdatePosition", position);
                        mContext.startActivity(intent);
                    }
                }
            }else if(v.equals(mLinDownload)){
                List<LikeRouteListModel.MessagesBean.RouteBean.WaypointsBean> waypoints = waypointsBeanList;
                // The waypoints are first saved locally under the route name, then the presenter
                // downloads the route by id, with the row position for refreshing.
                DaoUtil.getInstance().saveRouteByWaypointsBean(null,routeName,mIvMap,waypoints);
                ViewUtils.ShowToast(R.string.loading);
                mRouteView.getPresenter().downLoadRouteById(routeId,position);
            }else if(v.equals(mLinComment)){
                Intent intent;
                // With at least one comment the comment list opens. With none, the compose screen
                // opens in model 3. Both carry the row position and, just below, the message id.
                if(commentCount>0){
                    intent = new Intent(mContext, CommentContentActivity.class);
                    intent.putExtra("routeid", routeId);
                    intent.putExtra("commentPosition",position);
                }else{
                    intent = new Intent(mContext,SendMessageActivity.class);
                    intent.putExtra("model",(short)3);
                    intent.putExtra("commentPosition",position);
                }
                intent.putExtra("messageid",messageId);
                mContext.startActivity(intent);
            }else if(v.equals(mCircleHead)){
                Intent intent = new Intent(mContext, FriendsMessageInfoActivity.class);
                intent.putExtra("userId", authorId);
                mContext.startActivity(intent);
            }else if(v.equals(mIvMap)){

                Bundle bundle = new Bundle();
                // The raw cast requires wayPointBeanToLatLng to return an ArrayList, because
                // putParcelableArrayList accepts only that type.
                bundle.putParcelableArrayList("latlngs", (ArrayList) DaoUtil.getInstance().wayPointBeanToLatLng(waypointsBeanList));

                Intent intent = new Intent(mContext, MessageDetailActivity.class);

                // The detail screen receives the holder's snapshot of the bound item, plus the
                // waypoint coordinates from the bundle.
                intent.putExtra("avatarurl",circleHeadUrl);

                intent.putExtra("islike",isLike);
                intent.putExtra("description",description);
                intent.putExtra("userid", authorId);
                intent.putExtra("messageid", messageId);
                intent.putExtra("identifier", identifier);

                intent.putExtra("routename", routeName);
                intent.putExtra("downloadcount", downloadCount);
                intent.putExtra("commentcount", commentCount);
                intent.putExtra("routeid", routeId);
                intent.putExtra("shareurl",shareUrl);
                intent.putExtra("mapurl", mapUrl);
                intent.putExtra("waypointcount", wayPointCount);
                intent.putExtra("distance", distance);

                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }else if(v.equals(mCircleCreatorHead)){
                Intent intent = new Intent(mContext, FriendsMessageInfoActivity.class);
                intent.putExtra("userId", creatorId);
                mContext.startActivity(intent);
            }else if(v.equals(ivWeixinShare)){
                // Both WeChat branches stop with a snackbar when the app is missing. The two calls
                // differ only in their first boolean argument. mapBitmap is still null here if the
                // thumbnail thread has not finished.
                if (!MyApplication.getWxApi().isWXAppInstalled()) {
                    ViewUtils.showSnackBar(ivWeixinShare, R.string.you_need_install_wx,true);
                    return;
                }
                ShareUtils.shareToWx(false,shareUrl,mapBitmap,description,distance+"",wayPointCount);

            }else if(v.equals(ivWexinShareTimeLine)){
                if (!MyApplication.getWxApi().isWXAppInstalled()) {
                    ViewUtils.showSnackBar(ivWeixinShare, R.string.you_need_install_wx,true);
                    return;
                }
                ShareUtils.shareToWx(true,shareUrl,mapBitmap,description,distance+"",wayPointCount);

            }else if(v.equals(ivFaceBookShare)){
                // Facebook sharing gets the map URL rather than the fetched bitmap, so it does not
                // wait on the background load.
                ShareUtils.shareToFaceBook(shareUrl,mapUrl,description,distance+"",wayPointCount);
            }
        }
    }

    /**
     * 设置窗口的透明度
     * @param alpha 透明度
     */
    public void backgroundAlpha(float alpha){
        // Changes the alpha of the current top activity's window, not necessarily mContext's. A
        // value of 1 is fully opaque.
        WindowManager.LayoutParams lp = Base2Activity.getTopActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        Base2Activity.getTopActivity().getWindow().setAttributes(lp);
    }
}
