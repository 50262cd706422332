/*
 * Lets the user change their password. Each keystroke in any of the three fields re-checks all
 * three, and the tick image appears only when every counted field passes. Tapping the tick sends
 * the old and new passwords to the server, but only if the two new entries match. The
 * "passwordstate" intent extra is read once in onCreate; it decides whether the old-password field
 * is shown and how many passing fields the tick needs. On success the user is logged out and this
 * screen and two account screens are closed; on failure only a toast is shown. The annotated view
 * fields are filled by the matching _ViewBinding class.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ChangePasswordModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import retrofit2.Response;

public class ModifyPasswordActivity extends Base2Activity implements TextWatcher {

    @BindView(R.id.iv_edit_new_userinfo_tick)
    ImageView ivEditNewUserinfoTick;
    @BindView(R.id.et_modify_password)
    EditText etModifyPassword;
    @BindView(R.id.et_modify_newpassword)
    EditText etModifyNewpassword;
    @BindView(R.id.et_modify_confirm_password)
    EditText etModifyConfirmPassword;
    @BindView(R.id.tv_modify_password_hint)
    TextView tvModifyPasswordHint;
    @BindView(R.id.iv_password_trip)
    ImageView ivPasswordTrip;
    @BindView(R.id.iv_newpassword_trip)
    ImageView ivNewpasswordTrip;
    @BindView(R.id.iv_confirmpassword_trip)
    ImageView ivConfirmpasswordTrip;
    /**
     * 变量 passwordState如果标签为1，则隐藏原密码输入框
     * 标签为2则显示
     */
    private int passwordState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setStatusBar(R.color.red_state);
        // Defaults to 0 when the extra is missing. 0 matches neither case in initEditTextState, so
        // the layout's own visibility stays and the tick needs all three fields to pass.
        passwordState = getIntent().getIntExtra("passwordstate", 0);
        // Both calls touch the views of the layout set just above, so they must run after
        // setContentView.
        initEditTextState();
        initEvent();
    }

    private void initEvent() {
        // One watcher instance serves all three fields. onTextChanged re-reads every field rather
        // than using the changed text, so it does not matter which field fired.
        etModifyPassword.addTextChangedListener(this);
        etModifyConfirmPassword.addTextChangedListener(this);
        etModifyNewpassword.addTextChangedListener(this);
    }

    private void initEditTextState() {
        switch (passwordState) {
            case 1:
                tvModifyPasswordHint.setVisibility(View.GONE);
                etModifyPassword.setVisibility(View.GONE);
                break;
            case 2:
                tvModifyPasswordHint.setVisibility(View.VISIBLE);
                etModifyPassword.setVisibility(View.VISIBLE);
                break;
        }
    }


    @OnClick(R.id.iv_edit_new_userinfo_tick)
    public void onClick() {
        // The old password is sent as it stands, even when its field is hidden in state 1.
        String oldPassword = etModifyPassword.getText().toString();
        String newPassword = etModifyNewpassword.getText().toString();
        String confimPassword = etModifyConfirmPassword.getText().toString();
        // Only equality is checked here. The length and special-character rules are enforced only
        // by keeping the tick, which is the click target, hidden until they pass.
        if (newPassword.equals(confimPassword)) {
            // The result arrives in ChangePasswordListener, which logs out on success or shows a
            // toast on failure.
            RequestInetUtils.instance().changePassword(oldPassword, newPassword, new ChangePasswordListener());
        } else {
            //两次密码必须一致
            ViewUtils.showSnackBar(etModifyConfirmPassword, R.string.two_password_not_samle, R.string.app_ok, false, null);
        }
    }

    //对输入框监听实现密码合法性提示 ----------------------------------------------------
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Counts passing fields. A non-empty field of at least 8 characters that passes
        // isHaveSpecialCharacters adds 1 and shows the correct icon. Any other non-empty field
        // shows the dismiss icon, and an empty field hides its icon.
        int state = 0;
        String password = etModifyPassword.getText().toString();
        String newpassword = etModifyNewpassword.getText().toString();
        String comfimpassword = etModifyConfirmPassword.getText().toString();

        if (password != null && !"".equals(password)) {
            // A 7-character entry always fails here, whatever it contains; length is tested before
            // the character check.
            if (password.length() >= 8 && StringUtils.isHaveSpecialCharacters(password)) {
                ivPasswordTrip.setVisibility(View.VISIBLE);
                ivPasswordTrip.setImageResource(R.drawable.icon_login_correct);
                state++;
            } else {
                ivPasswordTrip.setVisibility(View.VISIBLE);
                ivPasswordTrip.setImageResource(R.drawable.icon_login_dismiss);
            }
        } else {
            ivPasswordTrip.setVisibility(View.GONE);
        }
        if (newpassword != null && !"".equals(newpassword)) {
            if (newpassword.length() >= 8 && StringUtils.isHaveSpecialCharacters(newpassword)) {
                ivNewpasswordTrip.setVisibility(View.VISIBLE);
                ivNewpasswordTrip.setImageResource(R.drawable.icon_login_correct);
                state++;
            } else {
                ivNewpasswordTrip.setVisibility(View.VISIBLE);
                ivNewpasswordTrip.setImageResource(R.drawable.icon_login_dismiss);
            }
        } else {
            ivNewpasswordTrip.setVisibility(View.GONE);
        }
        if (comfimpassword != null && !"".equals(comfimpassword)) {
            if (comfimpassword.length() >= 8 && StringUtils.isHaveSpecialCharacters(comfimpassword)) {
                ivConfirmpasswordTrip.setVisibility(View.VISIBLE);
                ivConfirmpasswordTrip.setImageResource(R.drawable.icon_login_correct);
                state++;
            } else {
                ivConfirmpasswordTrip.setVisibility(View.VISIBLE);
                ivConfirmpasswordTrip.setImageResource(R.drawable.icon_login_dismiss);
            }
        } else {
            ivConfirmpasswordTrip.setVisibility(View.GONE);
        }

        // The tick needs every shown field to pass, so state must reach 3, or 2 when the old
        // password field is hidden.
        if (state == (passwordState == 1 ? 2 : 3)) {
            ivEditNewUserinfoTick.setVisibility(View.VISIBLE);
        } else {
            ivEditNewUserinfoTick.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }


    /**
     * An inner, non-static class, so its callbacks can call finish, getString and finishActivity
     * on the enclosing activity.
     */
    class ChangePasswordListener extends Callback<ChangePasswordModel> {
        @Override
        public void onResponse(Response<ChangePasswordModel> response) {
            //退出登录，需要重新登录
            ViewUtils.ShowToast(R.string.changepasswordactivity_changepasswordsuccess);
            // Clears the login session before the screens close, so the user must sign in again
            // with the new password.
            UserMe.loginOut();
            finish();
            // Closes the two account screens through the base class helper, after finishing this
            // one.
            finishActivity(AccountActivity.class);
            finishActivity(AccountSecuriytActivity.class);
        }

        @Override
        public void onFailure(ErrorCode errorCode) {
            // The errorCode is not inspected; every failure shows the same message.
            ViewUtils.ShowToast(getString(R.string.changepasswordactivity_changepasswordfaild));
        }
    }


}
