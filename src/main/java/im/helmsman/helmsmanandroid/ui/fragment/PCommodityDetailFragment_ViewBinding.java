/*
 * Connects PCommodityDetailFragment's annotated fields and click handler to views in an inflated
 * layout, and later undoes that connection. The constructor looks up each required id, stores the
 * typed view in the fragment and keeps its own reference to each clickable view. It then installs
 * a listener that forwards clicks to the fragment's onClick. unbind clears the fragment fields and
 * those listeners, and it can run only once per binding.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.CycleBanner;

public class PCommodityDetailFragment_ViewBinding implements Unbinder {
  private PCommodityDetailFragment target;

  private View view2131230869;

  private View view2131230870;

  private View view2131231123;

  /**
   * Utils.findRequiredView throws when source lacks an id, and the quoted description goes into
   * the message, so a layout missing any of the four ids fails at bind time.
   */
  public PCommodityDetailFragment_ViewBinding(final PCommodityDetailFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_commodity_buy, "field 'btnCommodityBuy' and method 'onClick'");
    target.btnCommodityBuy = Utils.castView(view, R.id.btn_commodity_buy, "field 'btnCommodityBuy'", Button.class);
    // This reference lets unbind detach the listener after the fragment's own field has been
    // nulled.
    view2131230869 = view;
    // DebouncingOnClickListener ignores repeat clicks until the click just handled has finished
    // its pass on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commodity_share, "field 'btnCommodityShare' and method 'onClick'");
    target.btnCommodityShare = Utils.castView(view, R.id.btn_commodity_share, "field 'btnCommodityShare'", Button.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_commodity_detail_back, "field 'ivCommodityDetailBack' and method 'onClick'");
    target.ivCommodityDetailBack = Utils.castView(view, R.id.iv_commodity_detail_back, "field 'ivCommodityDetailBack'", ImageView.class);
    view2131231123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner has no click binding, so it is found and cast in one step and needs no stored
    // reference.
    target.cyclebanner = Utils.findRequiredViewAsType(source, R.id.cyclebanner, "field 'cyclebanner'", CycleBanner.class);
  }

  @Override
  public void unbind() {
    PCommodityDetailFragment target = this.target;
    // A second unbind fails here with a clear message instead of hitting the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommodityBuy = null;
    target.btnCommodityShare = null;
    target.ivCommodityDetailBack = null;
    target.cyclebanner = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment through the
    // captured target.
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131231123.setOnClickListener(null);
    view2131231123 = null;
  }
}
