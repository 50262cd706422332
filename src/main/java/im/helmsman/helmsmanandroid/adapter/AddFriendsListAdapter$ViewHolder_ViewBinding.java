/*
 * Binds the seven views of a friend-list row to the fields of AddFriendsListAdapter.ViewHolder by
 * id, and clears them again on unbind. The constructor must run before the holder's fields are
 * read. Each lookup goes through Utils.findRequiredViewAsType, which fails if the id is absent
 * from the row or the view has another type.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tt.whorlviewlibrary.WhorlView;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;

public class AddFriendsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as cleared.
   */
  private AddFriendsListAdapter.ViewHolder target;

  public AddFriendsListAdapter$ViewHolder_ViewBinding(AddFriendsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field names only appear in the error raised for a missing or mistyped view.
    target.ciFriendslistAvatar = Utils.findRequiredViewAsType(source, R.id.ci_friendslist_avatar, "field 'ciFriendslistAvatar'", CircleImageView.class);
    target.tvFriendlistName = Utils.findRequiredViewAsType(source, R.id.tv_friendlist_name, "field 'tvFriendlistName'", TextView.class);
    target.tvFriendlistDescription = Utils.findRequiredViewAsType(source, R.id.tv_friendlist_description, "field 'tvFriendlistDescription'", TextView.class);
    target.tvFriendactivityFollowerCount = Utils.findRequiredViewAsType(source, R.id.tv_friendactivity_followerCount, "field 'tvFriendactivityFollowerCount'", TextView.class);
    target.btnFriendsactivityFollow = Utils.findRequiredViewAsType(source, R.id.btn_friendsactivity_follow, "field 'btnFriendsactivityFollow'", ImageView.class);
    target.linearItemviewLayout = Utils.findRequiredViewAsType(source, R.id.linear_itemview_layout, "field 'linearItemviewLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_friendsactivity_follow, "field 'progressBar'", WhorlView.class);
  }

  @Override
  public void unbind() {
    AddFriendsListAdapter.ViewHolder target = this.target;
    // unbind works once: a second call throws because target was already cleared, and all seven
    // holder fields are nulled so the holder stops referencing the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ciFriendslistAvatar = null;
    target.tvFriendlistName = null;
    target.tvFriendlistDescription = null;
    target.tvFriendactivityFollowerCount = null;
    target.btnFriendsactivityFollow = null;
    target.linearItemviewLayout = null;
    target.progressBar = null;
  }
}
