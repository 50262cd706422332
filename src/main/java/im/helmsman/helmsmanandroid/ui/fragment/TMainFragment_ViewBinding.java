/*
 * Connects TMainFragment's five annotated views to an inflated layout and sends every one of their
 * clicks to the fragment's onClick. The constructor finds each required id, casts it to the field
 * type, stores the view both in the fragment and in its own field, and installs a debouncing
 * listener. unbind nulls the fragment fields and detaches those listeners, and it may be called
 * only once.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class TMainFragment_ViewBinding implements Unbinder {
  private TMainFragment target;

  private View view2131230867;

  private View view2131230881;

  private View view2131230882;

  private View view2131230886;

  private View view2131231649;

  public TMainFragment_ViewBinding(final TMainFragment target, View source) {
    this.target = target;

    View view;
    // Left and right get click listeners here as well as the touch listeners TMainFragment sets
    // after binding; the two kinds of listener coexist, so both run.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    view2131230882 = view;
    // The debouncing drops a repeat click on the same main-thread pass, so a very fast double tap
    // on add or jian can give a single speed step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jian, "field 'btnJian' and method 'onClick'");
    target.btnJian = Utils.castView(view, R.id.btn_jian, "field 'btnJian'", Button.class);
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title also gets a click listener, although onClick takes no action for it.
    view = Utils.findRequiredView(source, R.id.tv_main_title, "field 'tvMainTitle' and method 'onClick'");
    target.tvMainTitle = Utils.castView(view, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    view2131231649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TMainFragment target = this.target;
    // A second unbind throws here instead of failing on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.btnRight = null;
    target.btnAdd = null;
    target.btnJian = null;
    target.tvMainTitle = null;

    // Clearing the listeners releases the anonymous listeners, which hold the fragment through the
    // captured target.
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131231649.setOnClickListener(null);
    view2131231649 = null;
  }
}
