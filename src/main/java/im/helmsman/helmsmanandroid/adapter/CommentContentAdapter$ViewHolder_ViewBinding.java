/*
 * Binds the four views of a comment row to the matching fields of
 * CommentContentAdapter.ViewHolder, and clears those fields again in unbind.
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

public class CommentContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentContentAdapter.ViewHolder target;

  /**
   * Each lookup throws if the view id is absent from the source or the view is of another type, so
   * a layout lacking one of these ids fails at bind time, with the field name in the message.
   */
  @UiThread
  public CommentContentAdapter$ViewHolder_ViewBinding(CommentContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.circleCommentlist = Utils.findRequiredViewAsType(source, R.id.circle_commentlist, "field 'circleCommentlist'", CircleImageView.class);
    target.tvCommentlistName = Utils.findRequiredViewAsType(source, R.id.tv_commentlist_name, "field 'tvCommentlistName'", TextView.class);
    target.tvCommentlistTime = Utils.findRequiredViewAsType(source, R.id.tv_commentlist_time, "field 'tvCommentlistTime'", TextView.class);
    target.tvCommentlistComment = Utils.findRequiredViewAsType(source, R.id.tv_commentlist_comment, "field 'tvCommentlistComment'", TextView.class);
  }

  /**
   * Drops the target reference first, so a second unbind throws instead of clearing again; nulling
   * the fields stops the holder from referencing the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCommentlist = null;
    target.tvCommentlistName = null;
    target.tvCommentlistTime = null;
    target.tvCommentlistComment = null;
  }
}
