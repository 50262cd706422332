/*
 * Binds the four views of a contact row to the fields of AtFriendContactsAdapter.ViewHolder by id
 * through Utils.findRequiredViewAsType, and nulls them on unbind.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;

public class AtFriendContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as cleared.
   */
  private AtFriendContactsAdapter.ViewHolder target;

  public AtFriendContactsAdapter$ViewHolder_ViewBinding(AtFriendContactsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from the row
    // layout or the view has another type.
    target.tvAtfriendItemContactIndex = Utils.findRequiredViewAsType(source, R.id.tv_atfriend_item_contact_index, "field 'tvAtfriendItemContactIndex'", TextView.class);
    target.relAtfriendItemIndexLayout = Utils.findRequiredViewAsType(source, R.id.rel_atfriend_item_index_layout, "field 'relAtfriendItemIndexLayout'", RelativeLayout.class);
    target.civAtfriendItemContactAvatar = Utils.findRequiredViewAsType(source, R.id.civ_atfriend_item_contact_avatar, "field 'civAtfriendItemContactAvatar'", CircleImageView.class);
    target.tvAtfriendItemContactUsername = Utils.findRequiredViewAsType(source, R.id.tv_atfriend_item_contact_username, "field 'tvAtfriendItemContactUsername'", TextView.class);
  }

  @Override
  public void unbind() {
    AtFriendContactsAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is cleared before the fields are nulled; afterwards
    // the holder no longer references the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAtfriendItemContactIndex = null;
    target.relAtfriendItemIndexLayout = null;
    target.civAtfriendItemContactAvatar = null;
    target.tvAtfriendItemContactUsername = null;
  }
}
