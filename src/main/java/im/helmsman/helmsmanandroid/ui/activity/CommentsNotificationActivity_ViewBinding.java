/*
 * Fills lvCommentNotif and swipeRefresh of CommentsNotificationActivity from a view tree, by
 * default the activity window's decor view, and sets both back to null on unbind.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import im.helmsman.helmsmanandroid.R;

public class CommentsNotificationActivity_ViewBinding implements Unbinder {
  private CommentsNotificationActivity target;

  public CommentsNotificationActivity_ViewBinding(CommentsNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentsNotificationActivity_ViewBinding(CommentsNotificationActivity target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, with the field named in the
    // message.
    target.lvCommentNotif = Utils.findRequiredViewAsType(source, R.id.lv_comment_notif, "field 'lvCommentNotif'", ListView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentsNotificationActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCommentNotif = null;
    target.swipeRefresh = null;
  }
}
