/*
 * Binds the activity's @BindView fields to views under a root view, and routes clicks on the
 * permission panel and the delete icon to the activity's onClick. unbind nulls those fields,
 * detaches both click listeners, and can run only once.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class BleBlueToothActivity_ViewBinding implements Unbinder {
  private BleBlueToothActivity target;

  private View view7f080295;

  private View view7f08018f;

  @UiThread
  public BleBlueToothActivity_ViewBinding(BleBlueToothActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleBlueToothActivity_ViewBinding(final BleBlueToothActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type; the message names the field.
    target.ivBleBluetoothSwipeing = Utils.findRequiredViewAsType(source, R.id.iv_ble_bluetooth_swipeing, "field 'ivBleBluetoothSwipeing'", ImageView.class);
    target.tvBleBluetoothCount = Utils.findRequiredViewAsType(source, R.id.tv_ble_bluetooth_count, "field 'tvBleBluetoothCount'", TextView.class);
    target.lvBleBluetooth = Utils.findRequiredViewAsType(source, R.id.lv_ble_bluetooth, "field 'lvBleBluetooth'", ListView.class);
    target.swipeBleBluetooth = Utils.findRequiredViewAsType(source, R.id.swipe_ble_bluetooth, "field 'swipeBleBluetooth'", SwipeRefreshLayout.class);
    // The view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.rel_blebluetooth_permission, "field 'mRelPermissionSetting' and method 'onClick'");
    target.mRelPermissionSetting = Utils.castView(view, R.id.rel_blebluetooth_permission, "field 'mRelPermissionSetting'", RelativeLayout.class);
    view7f080295 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvPermissionHint = Utils.findRequiredViewAsType(source, R.id.tv_blebluetooth_permission_miss_hint, "field 'mTvPermissionHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ble_connect_delete, "field 'ivBleConnectDelete' and method 'onClick'");
    target.ivBleConnectDelete = Utils.castView(view, R.id.iv_ble_connect_delete, "field 'ivBleConnectDelete'", ImageView.class);
    view7f08018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleBlueToothActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBleBluetoothSwipeing = null;
    target.tvBleBluetoothCount = null;
    target.lvBleBluetooth = null;
    target.swipeBleBluetooth = null;
    target.mRelPermissionSetting = null;
    target.mTvPermissionHint = null;
    target.ivBleConnectDelete = null;

    // Detaching the listeners drops their references to the activity.
    view7f080295.setOnClickListener(null);
    view7f080295 = null;
    view7f08018f.setOnClickListener(null);
    view7f08018f = null;
  }
}
