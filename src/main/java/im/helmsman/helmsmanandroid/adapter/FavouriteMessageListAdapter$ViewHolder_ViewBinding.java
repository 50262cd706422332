/*
 * Fills the four view fields of a FavouriteMessageListAdapter.ViewHolder by looking up ids in a
 * row view, and clears them again. The constructor looks up each view and casts it to its field
 * type. unbind nulls the fields and the target, so it can succeed once per binding.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;

public class FavouriteMessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavouriteMessageListAdapter.ViewHolder target;

  public FavouriteMessageListAdapter$ViewHolder_ViewBinding(FavouriteMessageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type raises an error whose message uses
    // the quoted field description.
    target.circleCommentlist = Utils.findRequiredViewAsType(source, R.id.circle_commentlist, "field 'circleCommentlist'", CircleImageView.class);
    target.tvCommentlistName = Utils.findRequiredViewAsType(source, R.id.tv_commentlist_name, "field 'tvCommentlistName'", TextView.class);
    target.tvCommentlistTime = Utils.findRequiredViewAsType(source, R.id.tv_commentlist_time, "field 'tvCommentlistTime'", TextView.class);
    target.tvCommentlistComment = Utils.findRequiredViewAsType(source, R.id.tv_commentlist_comment, "field 'tvCommentlistComment'", TextView.class);
  }

  @Override
  public void unbind() {
    FavouriteMessageListAdapter.ViewHolder target = this.target;
    // A second unbind call lands here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCommentlist = null;
    target.tvCommentlistName = null;
    target.tvCommentlistTime = null;
    target.tvCommentlistComment = null;
  }
}
