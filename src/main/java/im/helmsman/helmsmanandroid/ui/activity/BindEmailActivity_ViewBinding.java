/*
 * Binds BindEmailActivity's email field and two tick images from a root view, and connects the
 * confirm tick's click to the activity's onClick. unbind nulls the three fields and removes that
 * listener through the tick view kept in this binding.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class BindEmailActivity_ViewBinding implements Unbinder {
  private BindEmailActivity target;

  private View ivEditNewUserinfoTickView;

  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_edit_new_userinfo_tick, "field 'ivEditNewUserinfoTick' and method 'onClick'");
    target.ivEditNewUserinfoTick = Utils.castView(view, R.id.iv_edit_new_userinfo_tick, "field 'ivEditNewUserinfoTick'", ImageView.class);
    ivEditNewUserinfoTickView = view;
    // Debounced, which filters out rapid repeated taps before they reach onClick and start another
    // bind request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.etBindemailEmail = Utils.findRequiredViewAsType(source, R.id.et_bindemail_email, "field 'etBindemailEmail'", EditText.class);
    target.ivTrick = Utils.findRequiredViewAsType(source, R.id.iv_green_tick, "field 'ivTrick'", ImageView.class);
  }

  @Override
  public void unbind() {
    BindEmailActivity target = this.target;
    // Calling unbind twice throws, because the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEditNewUserinfoTick = null;
    target.etBindemailEmail = null;
    target.ivTrick = null;

    // Detaching the listener here means the tick view no longer points back to the activity.
    ivEditNewUserinfoTickView.setOnClickListener(null);
    ivEditNewUserinfoTickView = null;
  }
}
