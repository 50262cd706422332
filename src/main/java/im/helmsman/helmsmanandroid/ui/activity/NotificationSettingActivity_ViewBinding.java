/*
 * Fills NotificationSettingActivity's three switch fields from its layout and clears them on
 * unbind, which may run only once. Each switch is looked up as a required view and cast to Switch.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity target;

  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
    // Uses the window's decor view as the root for the search.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target, View source) {
    this.target = target;

    target.switchComment = Utils.findRequiredViewAsType(source, R.id.switch_comment, "field 'switchComment'", Switch.class);
    target.switchAt = Utils.findRequiredViewAsType(source, R.id.switch_at, "field 'switchAt'", Switch.class);
    target.switchFavourite = Utils.findRequiredViewAsType(source, R.id.switch_favourite, "field 'switchFavourite'", Switch.class);
  }

  @Override
  public void unbind() {
    NotificationSettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchComment = null;
    target.switchAt = null;
    target.switchFavourite = null;
  }
}
