/*
 * Binds the manual row's download icon and title text into a UseManualsListAdapter.ViewHolder when
 * constructed, and clears those two fields again on unbind.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class UseManualsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UseManualsListAdapter.ViewHolder target;

  public UseManualsListAdapter$ViewHolder_ViewBinding(UseManualsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent from the row or is not of the given
    // type, naming the field in the message.
    target.ivManualsDownload = Utils.findRequiredViewAsType(source, R.id.iv_manuals_download, "field 'ivManualsDownload'", ImageView.class);
    target.tvManualName = Utils.findRequiredViewAsType(source, R.id.tv_manual_name, "field 'tvManualName'", TextView.class);
  }

  @Override
  public void unbind() {
    UseManualsListAdapter.ViewHolder target = this.target;
    // Because target is nulled right after, a second unbind call throws here, so each binding can
    // be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivManualsDownload = null;
    target.tvManualName = null;
  }
}
