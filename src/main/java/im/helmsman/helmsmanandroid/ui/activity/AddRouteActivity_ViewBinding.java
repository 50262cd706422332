/*
 * Finds two ViewStub placeholders in AddRouteActivity's layout and assigns them to the activity.
 * unbind nulls them again, and the one-argument constructor searches the window's decor view.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class AddRouteActivity_ViewBinding implements Unbinder {
  private AddRouteActivity target;

  public AddRouteActivity_ViewBinding(AddRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddRouteActivity_ViewBinding(AddRouteActivity target, View source) {
    this.target = target;

    // Both stubs are required: if either id is missing from the layout, binding fails here rather
    // than later when the stub is used.
    target.vsGoogleMap = Utils.findRequiredViewAsType(source, R.id.vs_google_map, "field 'vsGoogleMap'", ViewStub.class);
    target.vsGaodeMap = Utils.findRequiredViewAsType(source, R.id.vs_gaode_map, "field 'vsGaodeMap'", ViewStub.class);
  }

  @Override
  public void unbind() {
    AddRouteActivity target = this.target;
    // The target is nulled first, so a repeated unbind hits this check instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vsGoogleMap = null;
    target.vsGaodeMap = null;
  }
}
