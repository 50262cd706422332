/*
 * Supplies rows for a list of friends' route messages. getView inflates the row layout only when
 * no recycled view is offered, stores a ViewHolder as the view's tag, and rebinds it through
 * setData on every call. setData fills the row's views and also keeps the route id, route name,
 * waypoints, message id and favourite flag. onClick reads those values later. The favourite button
 * opens SendMessageActivity unless the route is already a favourite. The download row saves the
 * waypoints locally, posts an event and calls the server. The comment row opens
 * CommentContentActivity. setData overwrites that state on each bind, so a click on a recycled row
 * acts on the message it currently shows.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.ui.activity.CommentContentActivity;
import im.helmsman.helmsmanandroid.ui.activity.SendMessageActivity;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.TimeUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendsMessageInfoAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list reference rather than a copy, so the caller's later
	 * changes to it show up once the list view redraws.
	 */
	public Context mContext;
	public List<GetFriendsMessageResultModel.MessagesBean> datas;//（点赞，评论，下载量，avatar，note，username，作者，时间，图片，dis）

	public FriendsMessageInfoAdapter(List<GetFriendsMessageResultModel.MessagesBean> datas, Context context) {
		this.datas = datas;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only for a fresh row. A recycled convertView already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_route, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		GetFriendsMessageResultModel.MessagesBean bean = (GetFriendsMessageResultModel.MessagesBean) getItem(position);
		// Every shown field is rewritten on each bind, so a recycled row keeps nothing from its
		// previous item.
		holder.setData(mContext, bean);
		return convertView;
	}

	/**
	 * Holds the row's views together with the per-row values that onClick needs after binding.
	 */
	static class ViewHolder {

		@BindView(R.id.iv_my_route_share)
		ImageButton ibShare;

		@BindView(R.id.civ_my_following_portrait)
		CircleImageView civMyFollowingPortrait;

		@BindView(R.id.tv_item_my_following_author)
		TextView tvItemMyFollowingAuthor;

		@BindView(R.id.tv_item_my_folowing_time)
		TextView tvItemMyFolowingTime;

		@BindView(R.id.tv_item_my_following_description)
		TextView tvItemMyFollowingDescription;

		@BindView(R.id.iv_item_my_following_route)
		ImageView ivItemMyFollowingRoute;

		@BindView(R.id.btn_item_my_following_waypoint_count)
		Button btnItemMyFollowingWaypointCount;

		@BindView(R.id.cir_myroute_creatorHead)
		CircleImageView cirMyrouteCreatorHead;

		@BindView(R.id.tv_myroute_creator_name)
		TextView tvMyrouteCreatorName;

		@BindView(R.id.tv_myroute_route_name)
		TextView tvMyrouteRouteName;

		@BindView(R.id.tv_item_my_following_dis)
		TextView tvItemMyFollowingDis;

		@BindView(R.id.iv_myroute_heart_like)
		ImageView ivMyrouteHeartLike;

		@BindView(R.id.tv_item_my_folowing_favourite)
		TextView tvItemMyFolowingFavourite;

		@BindView(R.id.frame_item_my_following_favourite)
		FrameLayout frameItemMyFollowingFavourite;

		@BindView(R.id.tv_item_my_following_download)
		TextView tvItemMyFollowingDownload;

		@BindView(R.id.tlinear_item_my_following_download)
		LinearLayout tlinearItemMyFollowingDownload;

		@BindView(R.id.tv_item_my_following_comment)
		TextView tvItemMyFollowingComment;

		@BindView(R.id.lin_item_my_following_comment)
		LinearLayout linItemMyFollowingComment;

		/**
		 * These values are captured in setData and read only by onClick.
		 */
		private List<GetFriendsMessageResultModel.MessagesBean.RouteBean.WaypointsBean> waypointsBeens;
		private int routeId;
		private String routeName;
		private Context context;
		boolean isFavourite;
		private int messageId;

		ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}

		/**
		 * The bean's author, route and route creator are used without null checks, so all three
		 * must be present.
		 */
		public void setData(Context context, GetFriendsMessageResultModel.MessagesBean bean) {
			this.context = context;
			ibShare.setVisibility(View.GONE);
			GetFriendsMessageResultModel.MessagesBean.AuthorBean authorBean = bean.getAuthor();
			GetFriendsMessageResultModel.MessagesBean.RouteBean routeBean = bean.getRoute();
			GetFriendsMessageResultModel.MessagesBean.RouteBean.CreatorBean creatorBean = routeBean.getCreator();
			String authorImgUrl = authorBean.getAvatar_url();
			String creatorImgUrl = creatorBean.getAvatar_url();
			String authorName = authorBean.getUsername();
			String creatoName = creatorBean.getUsername();
			// The timestamp is first converted to local time, then turned into elapsed-time text.
			String time_elapse = TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(bean.getTimestamp()));
			String descreption = bean.getDescription();
			String imageUrl = routeBean.getStatic_image_url();
			isFavourite = routeBean.isIs_favourite();
			routeName = routeBean.getRoute_name();
			waypointsBeens = routeBean.getWaypoints();
			float distance = routeBean.getDistance();
			int waypointCount = routeBean.getWaypoint_count();//waypointcount
			messageId = bean.getId();
			routeId = routeBean.getRoute_id();
			int favoriteCount = bean.getRoute_favourite_count();
			int downloadCount = bean.getRoute_download_count();
			int commentCount = bean.getMessage_comment_count();
			// Counts are joined with "" to make strings. Passing an int straight to setText would
			// be read as a string resource id.
			tvItemMyFolowingFavourite.setText(favoriteCount + "");
			tvItemMyFollowingComment.setText(commentCount + "");
			tvItemMyFollowingDownload.setText(downloadCount + "");
			Glide.with(context).load(authorImgUrl).into(civMyFollowingPortrait);
			tvMyrouteRouteName.setText(routeName);
			SpannableString style = StringUtils.userNameToBlueColor(descreption);

			// LinkMovementMethod lets any clickable spans in the styled description respond to
			// taps.
			tvItemMyFollowingDescription.setMovementMethod(LinkMovementMethod.getInstance());
			tvItemMyFollowingDescription.setText(style);
			tvItemMyFolowingTime.setText(time_elapse);
			Glide.with(context).load(imageUrl).into(ivItemMyFollowingRoute);
			btnItemMyFollowingWaypointCount.setText(waypointCount + "");
			tvMyrouteCreatorName.setText(creatoName);
			// The distance is scaled by 1000 before formatting, so 2.5 is passed as 2500.0.
			tvItemMyFollowingDis.setText(CoordinateParserUtil.distanceParser(distance * 1000));
			tvItemMyFollowingAuthor.setText(authorName);
			// Both branches set an icon, so a recycled row never keeps the previous item's heart.
			if (isFavourite) {
				ivMyrouteHeartLike.setImageResource(R.drawable.icon_redheart);
			} else {
				ivMyrouteHeartLike.setImageResource(R.drawable.icon_favourite_empty_heart);
			}
			Glide.with(context).load(creatorImgUrl).into(cirMyrouteCreatorHead);
		}

		/**
		 * One handler serves all three clickable views and dispatches on the clicked view's id.
		 */
		@OnClick({R.id.frame_item_my_following_favourite, R.id.tlinear_item_my_following_download, R.id.lin_item_my_following_comment})
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.frame_item_my_following_favourite:
					// An existing favourite only shows a snackbar. Otherwise the route id and the
					// model flag go to SendMessageActivity, and the flag is put as a short, so the
					// receiver must read it as one.
					if (isFavourite) {
						ViewUtils.showSnackBar(view, R.string.yououhavecollected, true);
					} else {
						Intent intent = new Intent(context, SendMessageActivity.class);
						intent.putExtra("routeid", routeId);
						intent.putExtra("model", (short) 1);
						context.startActivity(intent);
					}
					break;
				case R.id.tlinear_item_my_following_download:
					// The route is saved locally from the waypoints stored by setData. The toast
					// and the completion event follow that save and do not wait for the server
					// request on the next line.
					DaoUtil.getInstance().saveRouteByWaypointsBean(routeName, waypointsBeens);
					ViewUtils.ShowToast(R.string.myfanrouteadapter_route_download_complete);
					EventBus.getDefault().post(new DowloadCompleteMessage());
					RequestInetUtils.instance().downLoadRouteById(routeId, -1, null);
					break;
				case R.id.lin_item_my_following_comment:
					// The comment screen gets only the message id captured in setData.
					Intent intent = new Intent(context, CommentContentActivity.class);
					intent.putExtra("messageid", messageId);
					context.startActivity(intent);
					break;
			}
		}

	}

}
