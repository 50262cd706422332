/*
 * Sign-in screen for email and password, Facebook and WeChat. The email and password fields share
 * one TextWatcher, which enables the sign-in button only for a valid email and a non-empty
 * password. Tapping sign-in shows a loading dialog and passes both fields to the presenter, which
 * reports back through the show callbacks and dismissProgress. Facebook login runs through an
 * unattached LoginButton, and its result comes back through onActivityResult and the stored
 * CallbackManager. WeChat login sends an auth request through the app-wide WeChat API. The sign-up
 * button closes this screen and asks the drawer menu fragment to show registration.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.presenter.LoginPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.fragment.MainDrawerMenuFragment;
import im.helmsman.helmsmanandroid.ui.view.LoginView;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

public class LoginActivity extends Mvp2BaseActivity<LoginView, LoginPresenter> implements LoginView, TextWatcher {

    @BindView(R.id.btn_sinin)
    Button btnSinin;
    @BindView(R.id.btn_sinup)
    Button btnSinup;
    @BindView(R.id.et_login_mail)
    EditText etLoginMail;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.iv_login_mail_dismiss)
    ImageView ivLoginMailDismiss;
    @BindView(R.id.iv_facebook_login)
    ImageView ivFacebookLogin;
    @BindView(R.id.iv_weixin_login)
    ImageView ivWeixinLogin;
    /**
     * Null until the first Facebook tap, then replaced on every tap so each attempt gets a fresh
     * manager.
     */
    private CallbackManager callbackManager;


    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        // Both fields use one listener, so editing either one re-checks the sign-in state.
        etLoginMail.addTextChangedListener(this);
        etLoginPassword.addTextChangedListener(this);
    }

    @Override
    public void initFragment() {

    }

    @OnClick({R.id.btn_sinin, R.id.btn_sinup, R.id.iv_facebook_login, R.id.iv_weixin_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sinin:
                // The dialog stays up until the presenter calls dismissProgress.
                showLoading(getString(R.string.loading), getString(R.string.login_loading));
                String mail = etLoginMail.getText().toString();
                String password = etLoginPassword.getText().toString();
                presenter.login(mail, password);
                break;
            case R.id.btn_sinup:
                this.finish();
                // MyFollowingRouteActivity is closed as well before registration is shown.
                finishActivity(MyFollowingRouteActivity.class);
                MainDrawerMenuFragment.getInstance().showRegister();
                break;
            case R.id.iv_facebook_login:
                // Logging out first clears any stored Facebook session, so each tap starts a new
                // login.
                LoginManager.getInstance().logOut();
                callbackManager = CallbackManager.Factory.create();
                // The button is never placed in the layout; performClick below starts its login
                // once the presenter has set it up with the callback manager.
                LoginButton loginButton = new LoginButton(this);
                presenter.initFaceBookSdkLogin(loginButton, callbackManager);
                loginButton.performClick();
                break;
            case R.id.iv_weixin_login:
                // If the WeChat app is not installed, a snackbar explains why and no request is
                // sent.
                if (!MyApplication.getWxApi().isWXAppInstalled()) {
                    ViewUtils.showSnackBar(etLoginMail, R.string.you_need_install_wx, true);
                    return;
                }
                IWXAPI wxApi = MyApplication.getWxApi();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                wxApi.sendReq(req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against results that arrive before any Facebook attempt has created the manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void showFaceBookCancleMessage() {
        ViewUtils.ShowToast(R.string.user_cancle);
    }

    @Override
    public void showFaceBookError(String message) {
        ViewUtils.ShowToast(message);

    }


    @Override
    public void showLogininFailedMessage(String message) {
        // The localized error text is joined directly to the presenter's message, with no
        // separator added.
        ViewUtils.ShowToast(getString(R.string.loginerror) + message);
    }

    @Override
    public void showLoginSuccessMessafe() {
        ViewUtils.ShowToast(R.string.loginsuccess);

    }

    @Override
    public void dismissProgress() {
        ViewUtils.cancelProgressDialog();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The indicator icon appears on the first edit of either field and stays visible after
        // that.
        ivLoginMailDismiss.setVisibility(View.VISIBLE);
        String s1 = etLoginMail.getText().toString();
        // This block sets the icon, but the button state it sets is overwritten by the check
        // below.
        if (StringUtils.isEmail(s1)) {
            ivLoginMailDismiss.setImageResource(R.drawable.icon_login_correct);
            btnSinin.setEnabled(true);
        } else {
            ivLoginMailDismiss.setImageResource(R.drawable.icon_login_dismiss);
            btnSinin.setEnabled(false);
        }
        // This is the final rule for the button; for example, a valid email with an empty password
        // shows the correct icon but leaves sign-in disabled.
        if (StringUtils.isEmail(s1) && etLoginPassword.getText().length() > 0) {
            btnSinin.setEnabled(true);
        } else {
            btnSinin.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
