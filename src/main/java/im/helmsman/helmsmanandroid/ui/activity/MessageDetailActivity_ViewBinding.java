/*
 * Fills MessageDetailActivity's annotated view fields from a given root view and routes clicks on
 * the favourite, download and comment views to the activity's onClick. The one-argument
 * constructor uses the activity's window decor view as the root. Each view is required, so a
 * missing id or a wrong type fails during construction. unbind clears every field and listener,
 * and a second call throws IllegalStateException.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * The view fields are kept so unbind can remove the listeners set on them. They hold the
   * favourite, download and comment views, in that order.
   */
  private View view2131231053;

  private View view2131231562;

  private View view2131231226;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Delegates using the decor view, so the layout must already be set on the activity when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvMessagedetailDescription = Utils.findRequiredViewAsType(source, R.id.tv_messagedetail_description, "field 'tvMessagedetailDescription'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.vsGoogleMap = Utils.findRequiredViewAsType(source, R.id.vs_google_map, "field 'vsGoogleMap'", ViewStub.class);
    target.vsGaodeMap = Utils.findRequiredViewAsType(source, R.id.vs_gaode_map, "field 'vsGaodeMap'", ViewStub.class);
    // The view is fetched untyped first because it serves both as the cast field and as the host
    // of the click listener. The description string names both for the failure message.
    view = Utils.findRequiredView(source, R.id.frame_item_my_following_favourite, "field 'frameItemMyFollowingFavourite' and method 'onClick'");
    target.frameItemMyFollowingFavourite = Utils.castView(view, R.id.frame_item_my_following_favourite, "field 'frameItemMyFollowingFavourite'", FrameLayout.class);
    view2131231053 = view;
    // Clicks pass through ButterKnife's debouncing wrapper before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tlinear_item_my_following_download, "field 'tlinearItemMyFollowingDownload' and method 'onClick'");
    target.tlinearItemMyFollowingDownload = Utils.castView(view, R.id.tlinear_item_my_following_download, "field 'tlinearItemMyFollowingDownload'", LinearLayout.class);
    view2131231562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_item_my_following_comment, "field 'linItemMyFollowingComment' and method 'onClick'");
    target.linItemMyFollowingComment = Utils.castView(view, R.id.lin_item_my_following_comment, "field 'linItemMyFollowingComment'", LinearLayout.class);
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The plain view fields have no listener, so they need no kept reference for unbind.
    target.tvItemMyFollowingDownload = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_download, "field 'tvItemMyFollowingDownload'", TextView.class);
    target.tvItemMyFollowingComment = Utils.findRequiredViewAsType(source, R.id.tv_item_my_following_comment, "field 'tvItemMyFollowingComment'", TextView.class);
    target.ivMyrouteHeartLike = Utils.findRequiredViewAsType(source, R.id.iv_myroute_heart_like, "field 'ivMyrouteHeartLike'", ImageView.class);
    target.civMessagedetail = Utils.findRequiredViewAsType(source, R.id.civ_messagedetail, "field 'civMessagedetail'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessagedetailDescription = null;
    target.titleBar = null;
    target.vsGoogleMap = null;
    target.vsGaodeMap = null;
    target.frameItemMyFollowingFavourite = null;
    target.tlinearItemMyFollowingDownload = null;
    target.linItemMyFollowingComment = null;
    target.tvItemMyFollowingDownload = null;
    target.tvItemMyFollowingComment = null;
    target.ivMyrouteHeartLike = null;
    target.civMessagedetail = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
    view2131231562.setOnClickListener(null);
    view2131231562 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
  }
}
