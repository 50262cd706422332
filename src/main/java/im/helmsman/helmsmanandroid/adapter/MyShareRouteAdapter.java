/*
 * Binds shared route messages to RecyclerView rows. setData fills each row from a message: the
 * author's name, the route creator, the route's name, distance and waypoint count, the favourite,
 * download and comment counts, and three images loaded with Glide. The ViewHolder is its own click
 * listener for four views. The route image opens MessageDetailActivity with the message fields as
 * extras. Favourite opens SendMessageActivity. Download saves the waypoints locally, tells the
 * presenter, posts an EventBus message and raises the shown count. Comment opens
 * CommentContentActivity. The user is read once at construction, and that user's avatar is used as
 * the collector portrait in every row.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.presenter.MyRoutePresenterImp;
import im.helmsman.helmsmanandroid.ui.activity.CommentContentActivity;
import im.helmsman.helmsmanandroid.ui.activity.MessageDetailActivity;
import im.helmsman.helmsmanandroid.ui.activity.SendMessageActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.TimeUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyShareRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LikeRouteListModel.MessagesBean> messagesBeens;
    /**
     * Captured once at construction; every row's collector portrait uses this user's avatar rather
     * than the message author's.
     */
    private UserMe userMe;

    public MyShareRouteAdapter(Context mContext, List<LikeRouteListModel.MessagesBean> messagesBeens) {
        this.mContext = mContext;
        this.messagesBeens = messagesBeens;
        userMe = UserMe.getUser();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, since RecyclerView
        // attaches the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_route,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder= (ViewHolder) holder;
        LikeRouteListModel.MessagesBean messagesBean = this.messagesBeens.get(position);
        viewHolder.setData(messagesBean);

    }

    @Override
    public int getItemCount() {
        return messagesBeens.size();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writes alpha to the top activity's window attributes; 1.0 is opaque and, for example,
        // 0.5 makes the whole window half transparent.
        WindowManager.LayoutParams lp = Base2Activity.getTopActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        Base2Activity.getTopActivity().getWindow().setAttributes(lp);
    }

    /**
     * One per row; it handles clicks for the route image, favourite, download and comment views,
     * told apart in onClick by identity.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivShare;
        private ImageView ivLikeHeart;

        private LinearLayout linearFavourite;
        private TextView tvCommentCount;
        private LinearLayout linearComment;

        private ImageView ivCreaterPortrait;
        private ImageView ivCollectPortrait;
        private TextView tvCreaterName;
        private TextView tvCollectName;

        private ImageView ivRoute;
        private Button btnCount;
        private TextView tvRouteName;
        private TextView tvDis;
        private TextView tvTime;

        private TextView tvFavouriteCount;
        private TextView tvDownloadCount;
        private LinearLayout linearDownload;

        /**
         * Holds the whole message, replaced on each setData; onClick reads it, so clicks act on
         * the most recently bound message.
         */
        private LikeRouteListModel.MessagesBean routeBean;

        /**
         * Centre-crop options used only for the two round portraits.
         */
        private RequestOptions centerCropOptions = new RequestOptions().centerCrop();

        public ViewHolder(View itemView) {
            super(itemView);

            ivShare=itemView.findViewById(R.id.iv_my_route_share);
            ivLikeHeart=itemView.findViewById(R.id.iv_myroute_heart_like);

            linearFavourite=(LinearLayout) itemView.findViewById(R.id.linear_my_following_favourite);
            tvCommentCount=(TextView)itemView.findViewById(R.id.tv_item_my_following_comment);
            linearComment=(LinearLayout) itemView.findViewById(R.id.lin_item_my_following_comment);

            ivCreaterPortrait=(CircleImageView)itemView.findViewById(R.id.cir_myroute_creatorHead);
            ivCollectPortrait=(CircleImageView)itemView.findViewById(R.id.civ_my_following_portrait);
            tvCreaterName=(TextView)itemView.findViewById(R.id.tv_myroute_creator_name);
            tvCollectName=(TextView)itemView.findViewById(R.id.tv_item_my_following_author);

            ivRoute=(ImageView) itemView.findViewById(R.id.iv_item_my_following_route);
            btnCount=(Button) itemView.findViewById(R.id.btn_item_my_following_waypoint_count);
            tvRouteName=(TextView)itemView.findViewById(R.id.tv_myroute_route_name);
            tvDis=(TextView)itemView.findViewById(R.id.tv_item_my_following_dis);
            tvTime=(TextView)itemView.findViewById(R.id.tv_item_my_folowing_time);

            tvFavouriteCount=(TextView)itemView.findViewById(R.id.tv_item_my_folowing_favourite);
            tvDownloadCount=(TextView)itemView.findViewById(R.id.tv_item_my_following_download);
            linearDownload=itemView.findViewById(R.id.tlinear_item_my_following_download);

            linearDownload.setOnClickListener(this);
            linearComment.setOnClickListener(this);
            linearFavourite.setOnClickListener(this);
            ivRoute.setOnClickListener(this);

            // The share icon is hidden in every row of this list.
            ivShare.setVisibility(View.GONE);
        }

        public void setData(LikeRouteListModel.MessagesBean messagesBean) {

            this.routeBean=messagesBean;

            LikeRouteListModel.MessagesBean.AuthorBean authorBean=messagesBean.getAuthor();
            // This local shadows the field: within setData, routeBean is the route object, not the
            // message.
            LikeRouteListModel.MessagesBean.RouteBean routeBean=messagesBean.getRoute();

            String collectorName = authorBean.getUsername();
            String createrName = routeBean.getCreator().getUsername();
            String routeName = routeBean.getRoute_name();
            float dis = routeBean.getDistance();
            int waypointCount = routeBean.getWaypoint_count();
            int favouriteCount = messagesBean.getRoute_favourite_count();
            int downloadCount = messagesBean.getRoute_download_count();
            int commentCount = messagesBean.getMessage_comment_count();
            boolean isLike = routeBean.isIs_favourite();

            // The collector's name comes from the message author, but the portrait comes from the
            // user captured in the constructor.
            String collectorPortrainUrl = userMe.getAvatar_url();
            String creatorPortraiUrl = routeBean.getCreator().getAvatar_url();
            String staticImageUrl = routeBean.getStatic_image_url();

            tvCreaterName.setText(createrName);
            tvCollectName.setText(collectorName);
            tvRouteName.setText(routeName);
            // The route distance is multiplied by 1000 before formatting; for example 2.5 becomes
            // 2500.
            tvDis.setText(CoordinateParserUtil.distanceParser(dis * 1000));
            btnCount.setText(String.valueOf(waypointCount));

            ivLikeHeart.setImageResource(isLike ? R.drawable.icon_redheart : R.drawable.icon_favourite_empty_heart);

            // A zero count shows the label text instead of "0"; the favourite and comment counts
            // below follow the same rule.
            if (0 == downloadCount) {
                this.tvDownloadCount.setText(R.string.download);
            } else {
                this.tvDownloadCount.setText(downloadCount + "");
            }

            if (0 == favouriteCount) {
                this.tvFavouriteCount.setText(R.string.Favourite);
            } else {
                this.tvFavouriteCount.setText(favouriteCount + "");
            }

            if (0 == commentCount) {
                tvCommentCount.setText(R.string.Comment);
            } else {
                tvCommentCount.setText(String.valueOf(commentCount));
            }


            // Glide replaces any earlier load on the same view, so a recycled row does not end up
            // with the previous message's images.
            Glide.with(mContext).load(collectorPortrainUrl).apply(centerCropOptions).into(ivCollectPortrait);
            Glide.with(mContext).load(creatorPortraiUrl).apply(centerCropOptions).into(ivCreaterPortrait);
            Glide.with(mContext).load(staticImageUrl).into(ivRoute);

            String timestamp = messagesBean.getTimestamp();
            // A null timestamp clears the time text of the recycled view. Otherwise
            // the server time is converted to local time before computing the elapsed time.
            if (timestamp != null) {
                tvTime.setText(TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(timestamp)));
            } else {
                tvTime.setText("");
            }

        }

        @Override
        public void onClick(View view) {
            // Each of the four checks matches at most one view, so one click runs one branch.
            if (view.equals(ivRoute)){
                //跳转到详情界面

                Bundle bundle = new Bundle();

                //保存经纬度
                bundle.putParcelableArrayList("latlngs", (ArrayList) DaoUtil.getInstance().wayPointBeanToLatLng(routeBean.getRoute().getWaypoints()));

                Intent intent = new Intent(mContext, MessageDetailActivity.class);

                String portraitURL = routeBean.getAuthor().getAvatar_url();//作者的头像
                boolean isLike = routeBean.getRoute().isIs_favourite();
                String describe = routeBean.getDescription();
                int userId = routeBean.getAuthor().getId();
                int messageId = routeBean.getId();
                String shareID = routeBean.getRoute().getIdentifier();
                int downLoadCount = routeBean.getRoute_download_count();
                int commentCount = routeBean.getMessage_comment_count();
                int routeId = routeBean.getRoute().getRoute_id();
                String shareUrl = routeBean.getSharing_url();
                String mapUrl = routeBean.getRoute().getStatic_image_url();
                String routeName = routeBean.getRoute().getRoute_name();
                int waypointCount = routeBean.getRoute().getWaypoint_count();
                float distance = routeBean.getRoute().getDistance();

                // The detail screen gets the message's fields as separate extras under these
                // lowercase keys.
                intent.putExtra("avatarurl", portraitURL);
                intent.putExtra("islike", isLike);
                intent.putExtra("description", describe);
                intent.putExtra("userid", userId);

                intent.putExtra("messageid", messageId);
                intent.putExtra("identifier", shareID);
                intent.putExtra("routename", routeName);
                intent.putExtra("downloadcount", downLoadCount);

                intent.putExtra("commentcount", commentCount);
                intent.putExtra("routeid", routeId);
                intent.putExtra("shareurl", shareUrl);
                intent.putExtra("mapurl", mapUrl);

                intent.putExtra("waypointcount", waypointCount);
                intent.putExtra("distance", distance);

                //把经纬度list传过去
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }

            // Favourite opens SendMessageActivity in mode 1 with only the route id.
            if(view.equals(linearFavourite)){
                int routeId=routeBean.getRoute().getRoute_id();

                Intent intent=new Intent(mContext, SendMessageActivity.class);
                intent.putExtra("routeid",routeId);
                intent.putExtra("model",(short)1);
                mContext.startActivity(intent);
            }

            // Download saves the route locally under "NO NAME", shows a completion toast, asks the
            // presenter to download the route by id, posts DowloadCompleteMessage, then raises the
            // shown count.
            if(view.equals(linearDownload)){
                List<LikeRouteListModel.MessagesBean.RouteBean.WaypointsBean> wayPointArray =
                        routeBean.getRoute().getWaypoints();
                DaoUtil.getInstance().saveRouteByWaypointsBean(null, "NO NAME",
                        ivRoute, wayPointArray);

                ViewUtils.ShowToast(R.string.myfanrouteadapter_route_download_complete);

                new MyRoutePresenterImp(null,1).downLoadRouteById(routeBean.getRoute().getRoute_id(),-1);

                EventBus.getDefault().post(new DowloadCompleteMessage());

                // The count is raised on the model as well, so later binds of this row keep the
                // new value without a reload.
                routeBean.setRoute_download_count(routeBean.getRoute_download_count()+1);
                tvDownloadCount.setText(routeBean.getRoute_download_count()+"");
            }

            // Comment opens CommentContentActivity with the message and route ids.
            if(view.equals(linearComment)){
                int messageId=routeBean.getId();
                int routeId=routeBean.getRoute().getRoute_id();

                Intent intent=new Intent(mContext, CommentContentActivity.class);
                intent.putExtra("messageid",messageId);
                intent.putExtra("routeid",routeId);
                mContext.startActivity(intent);
            }
        }
    }
}
