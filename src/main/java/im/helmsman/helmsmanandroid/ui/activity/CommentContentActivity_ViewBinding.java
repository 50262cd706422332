/*
 * Fills the four header fields of CommentContentActivity from a view tree and clears them again on
 * unbind. ButterKnife.bind(this, view) in initView uses the two-argument constructor with the
 * header as the source. The one-argument form would search the whole activity window instead.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class CommentContentActivity_ViewBinding implements Unbinder {
  private CommentContentActivity target;

  public CommentContentActivity_ViewBinding(CommentContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentContentActivity_ViewBinding(CommentContentActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.ivCommentContentMap = Utils.findRequiredViewAsType(source, R.id.iv_comment_content_map, "field 'ivCommentContentMap'", ImageView.class);
    target.tvCommentContentUsername = Utils.findRequiredViewAsType(source, R.id.tv_comment_content_username, "field 'tvCommentContentUsername'", TextView.class);
    target.tvCommentContentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content_content, "field 'tvCommentContentContent'", TextView.class);
    target.tvCommentContentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_content_time, "field 'tvCommentContentTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentContentActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommentContentMap = null;
    target.tvCommentContentUsername = null;
    target.tvCommentContentContent = null;
    target.tvCommentContentTime = null;
  }
}
