/*
 * Binds AutoConnectBleActivity's four views from a root view and routes clicks on both clickable
 * rows to the activity's single onClick(View), which tells them apart by id. The two row views are
 * also kept in fields of this binding, so unbind can detach their listeners after nulling the
 * activity's fields.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class AutoConnectBleActivity_ViewBinding implements Unbinder {
  private AutoConnectBleActivity target;

  private View relSearchWifiView;

  private View relAliasBluetoothView;

  public AutoConnectBleActivity_ViewBinding(AutoConnectBleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AutoConnectBleActivity_ViewBinding(final AutoConnectBleActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View so one reference serves both the cast field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rel_search_wifi, "field 'relSearchWifi' and method 'onClick'");
    target.relSearchWifi = Utils.castView(view, R.id.rel_search_wifi, "field 'relSearchWifi'", RelativeLayout.class);
    relSearchWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so the switch on getId in onClick takes the Wi-Fi
        // branch.
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.switchCheckAutoConnect = Utils.findRequiredViewAsType(source, R.id.switch_check_auto_connect, "field 'switchCheckAutoConnect'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rel_alias_bluetooth, "field 'relAliasBluetooth' and method 'onClick'");
    target.relAliasBluetooth = Utils.castView(view, R.id.rel_alias_bluetooth, "field 'relAliasBluetooth'", RelativeLayout.class);
    relAliasBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the Wi-Fi row; here the view's id selects the alias branch.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AutoConnectBleActivity target = this.target;
    // Guards against a second unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relSearchWifi = null;
    target.titleBar = null;
    target.switchCheckAutoConnect = null;
    target.relAliasBluetooth = null;

    // Listeners are removed after the activity's fields are nulled; the views are still reachable
    // through this binding's own fields.
    relSearchWifiView.setOnClickListener(null);
    relSearchWifiView = null;
    relAliasBluetoothView.setOnClickListener(null);
    relAliasBluetoothView = null;
  }
}
