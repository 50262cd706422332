/*
 * Binds the avatar, username, content and time views of a comment notification row to
 * CommentsNotificationAdapter.ViewHolder, and clears those fields in unbind.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;

public class CommentsNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentsNotificationAdapter.ViewHolder target;

  /**
   * Each required lookup throws when the id is missing from the source or the view is not of the
   * requested class, naming the field in the message.
   */
  @UiThread
  public CommentsNotificationAdapter$ViewHolder_ViewBinding(
      CommentsNotificationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.civCommentNotificationAvatar = Utils.findRequiredViewAsType(source, R.id.civ_comment_notification_avatar, "field 'civCommentNotificationAvatar'", CircleImageView.class);
    target.tvCommentNotificationUsername = Utils.findRequiredViewAsType(source, R.id.tv_comment_notification_username, "field 'tvCommentNotificationUsername'", TextView.class);
    target.tvCommentNotificationContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_notification_content, "field 'tvCommentNotificationContent'", TextView.class);
    target.tvCommentNotificationTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_notification_time, "field 'tvCommentNotificationTime'", TextView.class);
  }

  /**
   * Nulling target first makes a repeated unbind throw instead of running twice; clearing the four
   * fields releases the row's views from the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentsNotificationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civCommentNotificationAvatar = null;
    target.tvCommentNotificationUsername = null;
    target.tvCommentNotificationContent = null;
    target.tvCommentNotificationTime = null;
  }
}
