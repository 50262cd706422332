/*
 * Finds the login screen's views under a root view, stores them into the activity's fields, and
 * sends clicks on four of them to the activity's one onClick method through debouncing listeners.
 * The constructor does all the binding at once, and unbind reverses it by clearing the activity's
 * fields and removing the listeners. unbind may run only once: the first call clears target, so a
 * second call throws. The four View fields hold the clickable views so that unbind can still reach
 * them after the activity's fields are nulled.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the bindings as already cleared.
   */
  private LoginActivity target;

  private View btnSininView;

  private View btnSinupView;

  private View ivFacebookLoginView;

  private View ivWeixinLoginView;

  /**
   * Binds against the window's decor view, so each id is searched for across the whole activity
   * layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the id is absent or the view is not an
    // EditText.
    target.etLoginMail = Utils.findRequiredViewAsType(source, R.id.et_login_mail, "field 'etLoginMail'", EditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sinin, "field 'btnSinin' and method 'onClick'");
    target.btnSinin = Utils.castView(view, R.id.btn_sinin, "field 'btnSinin'", Button.class);
    btnSininView = view;
    // Clicks are debounced before reaching the shared onClick, which has to tell the four views
    // apart by the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sinup, "field 'btnSinup' and method 'onClick'");
    target.btnSinup = Utils.castView(view, R.id.btn_sinup, "field 'btnSinup'", Button.class);
    btnSinupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook_login, "field 'ivFacebookLogin' and method 'onClick'");
    target.ivFacebookLogin = Utils.castView(view, R.id.iv_facebook_login, "field 'ivFacebookLogin'", ImageView.class);
    ivFacebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_login, "field 'ivWeixinLogin' and method 'onClick'");
    target.ivWeixinLogin = Utils.castView(view, R.id.iv_weixin_login, "field 'ivWeixinLogin'", ImageView.class);
    ivWeixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This icon gets no click listener, so no View is stored for it and unbind has nothing to
    // detach for it.
    target.ivLoginMailDismiss = Utils.findRequiredViewAsType(source, R.id.iv_login_mail_dismiss, "field 'ivLoginMailDismiss'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginMail = null;
    target.etLoginPassword = null;
    target.btnSinin = null;
    target.btnSinup = null;
    target.ivFacebookLogin = null;
    target.ivWeixinLogin = null;
    target.ivLoginMailDismiss = null;

    // Listeners are removed through the stored views, because the activity's fields were nulled
    // just above.
    btnSininView.setOnClickListener(null);
    btnSininView = null;
    btnSinupView.setOnClickListener(null);
    btnSinupView = null;
    ivFacebookLoginView.setOnClickListener(null);
    ivFacebookLoginView = null;
    ivWeixinLoginView.setOnClickListener(null);
    ivWeixinLoginView = null;
  }
}
