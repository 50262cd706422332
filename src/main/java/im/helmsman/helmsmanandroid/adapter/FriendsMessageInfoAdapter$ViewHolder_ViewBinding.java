/*
 * Connects each view of a list row to the matching field of FriendsMessageInfoAdapter.ViewHolder,
 * and wires the favourite, download and comment views to the holder's single onClick. The
 * constructor looks up every id in source and casts it to the field's type. The three clickable
 * views are also kept in this object's own fields. unbind undoes the work: it clears the holder's
 * fields and removes the listeners from the saved views. The binding must be constructed before
 * unbind, and unbind may run at most once.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;

public class FriendsMessageInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled in. It stays set until unbind, and a null value afterwards marks the
	 * binding as already cleared.
	 */
	private FriendsMessageInfoAdapter.ViewHolder target;

	/**
	 * These three fields keep the favourite, download and comment views that got click listeners,
	 * so unbind can detach those listeners without finding the views again.
	 */
	private View view7f08014d;
	private View view7f08034a;
	private View view7f0801fa;

	public FriendsMessageInfoAdapter$ViewHolder_ViewBinding(final FriendsMessageInfoAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType fails if the id is missing from source or the view is not of the
		// given class. The quoted text names the field in that failure message.
		target.ibShare = Utils.findRequiredViewAsType(source, R.id.iv_my_route_share, "field 'ibShare'", ImageButton.class);
		target.civMyFollowingPortrait = Utils.findRequiredViewAsType(source, R.id.civ_my_following_portrait, "field 'civMyFollowingPortrait'", CircleImageView.class);
		target.tvItemMyFollowingAuthor = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_author, "field 'tvItemMyFollowingAuthor'", TextView.class);
		target.tvItemMyFolowingTime = Utils.findRequiredViewAsType(source, R.id.tv_item_my_folowing_time, "field 'tvItemMyFolowingTime'", TextView.class);
		target.tvItemMyFollowingDescription = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_description, "field 'tvItemMyFollowingDescription'", TextView.class);
		target.ivItemMyFollowingRoute = Utils.findRequiredViewAsType(source, R.id.iv_item_my_following_route, "field 'ivItemMyFollowingRoute'", ImageView.class);
		target.btnItemMyFollowingWaypointCount = Utils.findRequiredViewAsType(source, R.id.btn_item_my_following_waypoint_count, "field 'btnItemMyFollowingWaypointCount'", Button.class);
		target.cirMyrouteCreatorHead = Utils.findRequiredViewAsType(source, R.id.cir_myroute_creatorHead, "field 'cirMyrouteCreatorHead'", CircleImageView.class);
		target.tvMyrouteCreatorName = Utils.findRequiredViewAsType(source, R.id.tv_myroute_creator_name, "field 'tvMyrouteCreatorName'", TextView.class);
		target.tvMyrouteRouteName = Utils.findRequiredViewAsType(source, R.id.tv_myroute_route_name, "field 'tvMyrouteRouteName'", TextView.class);
		target.tvItemMyFollowingDis = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_dis, "field 'tvItemMyFollowingDis'", TextView.class);
		target.ivMyrouteHeartLike = Utils.findRequiredViewAsType(source, R.id.iv_myroute_heart_like, "field 'ivMyrouteHeartLike'", ImageView.class);
		target.tvItemMyFolowingFavourite = Utils.findRequiredViewAsType(source, R.id.tv_item_my_folowing_favourite, "field 'tvItemMyFolowingFavourite'", TextView.class);
		// A clickable view is found once, cast into its field, remembered, and then given a
		// listener, in that order. Its description names both the field and the method, so a
		// missing view reports both.
		view = Utils.findRequiredView(source, R.id.frame_item_my_following_favourite, "field 'frameItemMyFollowingFavourite' and method 'onClick'");
		target.frameItemMyFollowingFavourite = Utils.castView(view, R.id.frame_item_my_following_favourite, "field 'frameItemMyFollowingFavourite'", FrameLayout.class);
		view7f08014d = view;
		// The debouncing listener suppresses rapid repeat taps and forwards the rest to the
		// holder's shared onClick, which picks an action by the view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvItemMyFollowingDownload = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_download, "field 'tvItemMyFollowingDownload'", TextView.class);
		// Same find, cast, remember and listen sequence as above, for the download row.
		view = Utils.findRequiredView(source, R.id.tlinear_item_my_following_download, "field 'tlinearItemMyFollowingDownload' and method 'onClick'");
		target.tlinearItemMyFollowingDownload = Utils.castView(view, R.id.tlinear_item_my_following_download, "field 'tlinearItemMyFollowingDownload'", LinearLayout.class);
		view7f08034a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvItemMyFollowingComment = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_comment, "field 'tvItemMyFollowingComment'", TextView.class);
		// Same sequence again, for the comment row.
		view = Utils.findRequiredView(source, R.id.lin_item_my_following_comment, "field 'linItemMyFollowingComment' and method 'onClick'");
		target.linItemMyFollowingComment = Utils.castView(view, R.id.lin_item_my_following_comment, "field 'linItemMyFollowingComment'", LinearLayout.class);
		view7f0801fa = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		FriendsMessageInfoAdapter.ViewHolder target = this.target;
		// A second call throws here instead of running the clearing again. target is nulled before
		// the fields are cleared, so this check holds even if a later line fails.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field lets the holder drop its references to the row's views.
		target.ibShare = null;
		target.civMyFollowingPortrait = null;
		target.tvItemMyFollowingAuthor = null;
		target.tvItemMyFolowingTime = null;
		target.tvItemMyFollowingDescription = null;
		target.ivItemMyFollowingRoute = null;
		target.btnItemMyFollowingWaypointCount = null;
		target.cirMyrouteCreatorHead = null;
		target.tvMyrouteCreatorName = null;
		target.tvMyrouteRouteName = null;
		target.tvItemMyFollowingDis = null;
		target.ivMyrouteHeartLike = null;
		target.tvItemMyFolowingFavourite = null;
		target.frameItemMyFollowingFavourite = null;
		target.tvItemMyFollowingDownload = null;
		target.tlinearItemMyFollowingDownload = null;
		target.tvItemMyFollowingComment = null;
		target.linItemMyFollowingComment = null;

		// The listeners are removed because each anonymous listener captures target. Without this,
		// a tap after unbind would still call into the holder.
		view7f08014d.setOnClickListener(null);
		view7f08014d = null;
		view7f08034a.setOnClickListener(null);
		view7f08034a = null;
		view7f0801fa.setOnClickListener(null);
		view7f0801fa = null;
	}
}
