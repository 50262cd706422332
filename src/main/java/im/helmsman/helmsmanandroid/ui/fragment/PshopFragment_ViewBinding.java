/*
 * Binds PshopFragment's list view when constructed and clears it on unbind. A layout without
 * lv_shop_commodity throws at bind time, and a second unbind throws IllegalStateException instead
 * of clearing again.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class PshopFragment_ViewBinding implements Unbinder {
  private PshopFragment target;

  public PshopFragment_ViewBinding(PshopFragment target, View source) {
    this.target = target;

    target.lvShopCommodity = Utils.findRequiredViewAsType(source, R.id.lv_shop_commodity, "field 'lvShopCommodity'", ListView.class);
  }

  @Override
  public void unbind() {
    PshopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvShopCommodity = null;
  }
}
