/*
 * Screen for binding an email address. If the launching intent carries an email, it is shown
 * read-only with a green tick. Otherwise the field is editable, and a confirm tick sends the text
 * to BindEmailPresenter. Results come back through the BindEmailView callbacks for a format error,
 * a request error or success, each of which hides the soft keyboard. dismissDialog closes the
 * progress dialog that onClick opened.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.presenter.BindEmailPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.BindEmailView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

public class BindEmailActivity extends Mvp2BaseActivity<BindEmailView, BindEmailPresenter> implements BindEmailView {


    @BindView(R.id.iv_green_tick)
    ImageView ivTrick;
    @BindView(R.id.iv_edit_new_userinfo_tick)
    ImageView ivEditNewUserinfoTick;
    @BindView(R.id.et_bindemail_email)
    EditText etBindemailEmail;

    private String email;
    InputMethodManager imm;


    @Override
    public void initFragment() {

    }

    /**
     * 初始化presenter
     */
    @Override
    public BindEmailPresenter initPresenter() {
        return new BindEmailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        setStatusBar(R.color.red_state);
        imm = (InputMethodManager) BindEmailActivity.this.getSystemService(INPUT_METHOD_SERVICE);

        email = getIntent().getStringExtra("email");
        // A non-null extra means an email is already bound, so the field is locked and the confirm
        // tick is hidden, which leaves no way to trigger onClick.
        if (email != null) {

            etBindemailEmail.setText(email);
            ivTrick.setVisibility(View.VISIBLE);
            etBindemailEmail.setFocusable(false);
            ivEditNewUserinfoTick.setVisibility(View.GONE);
        } else {
            ivTrick.setVisibility(View.GONE);
            etBindemailEmail.setFocusable(true);
            ivEditNewUserinfoTick.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.iv_edit_new_userinfo_tick)
    public void onClick() {

        // Shown before the request is sent, and stays up until dismissDialog is called.
        ViewUtils.showProgressDialog(R.string.loading);

        // The field text is passed on unchanged; emailFormatError is the callback for a rejected
        // format.
        String trim = etBindemailEmail.getText().toString();

        presenter.bindEmail(trim);
    }

    @Override
    public void emailFormatError() {
        ViewUtils.showSnackBar(etBindemailEmail, getString(R.string.email_format_error), true);
        imm.hideSoftInputFromWindow(etBindemailEmail.getWindowToken(), 0);

    }

    @Override
    public void bindEmailError(String jsonObject) {
        // The error text received is appended directly after the generic load-failure message.
        ViewUtils.showSnackBar(etBindemailEmail, getString(R.string.loaddatafailed) + jsonObject, true);

        imm.hideSoftInputFromWindow(etBindemailEmail.getWindowToken(), 0);

    }

    @Override
    public void bindEmailSuccess() {

        imm.hideSoftInputFromWindow(etBindemailEmail.getWindowToken(), 0);
        // On success the keyboard is hidden and an alert is shown; the screen itself stays open.
        ViewUtils.showAlertDialog(R.string.email, R.string.verified_email, R.string.app_ok, 0, null);
    }

    @Override
    public void dismissDialog() {
        ViewUtils.cancelProgressDialog();
    }


}
