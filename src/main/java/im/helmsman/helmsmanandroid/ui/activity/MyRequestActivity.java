/*
 * Shows the support SDK's request list under an anonymous identity built from a user name and
 * email. onCreate runs getRequestInfo, which either takes a logged-in user's details or schedules
 * an email dialog, and then always calls loadList to set the identity. The dialog's confirm button
 * stays disabled until afterTextChanged accepts the text as an email. Confirming stores that email
 * and calls loadList again, while the cancel button finishes the screen. isClickOK records a
 * confirm so that onCancel does not close the screen afterwards.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.requests.RequestActivity;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.StringUtils;

public class MyRequestActivity extends RequestActivity implements View.OnClickListener, TextWatcher, DialogInterface.OnCancelListener {

    /**
     * Default name for guests; replaced only by a logged-in user's username.
     */
    private String userName = "anonymous";
    /**
     * Null until a logged-in user's email or the dialog's confirmed text is stored.
     */
    private String email;
    private AlertDialog dialog;
    private EditText teEmail;
    private ImageView mIvResetMailDismiss;
    private Button btnReset;
    private Button btnCancel;
    /**
     * Set once the dialog's confirm button is pressed and read by onCancel.
     */
    private boolean isClickOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getRequestInfo reads a logged-in user's name and email before loadList sets the identity;
        // a guest's first list uses "anonymous" and a null email.
        getRequestInfo();// 初始化请求页面
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 显示返回按钮;
    }

    private void loadList() {// 初始化 工单列表
        // Logging is turned off only around setIdentity and switched back on right after it.
        Logger.setLoggable(false);
        ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
                .withNameIdentifier(userName)
                .withEmailIdentifier(email)
                .build());
        Logger.setLoggable(true);
        // Called after setIdentity, so the parent's network-available handling sees the new name
        // and email.
        onNetworkAvailable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from Base2Activity and calls the parent's network-unavailable hook; the
        // dialog is dismissed so its window does not outlive the activity.
        Base2Activity.remove(this);
        onNetworkUnavailable();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, also passes this class to Base2Activity.finishActivity.
        Base2Activity.finishActivity(MyRequestActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.request_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_create_ticket:
                // Opens the contact form, then leaves this list through onBackPressed so it closes
                // the same way as the back button.
                Intent intent = new Intent(MyRequestActivity.this, MyContactZendeskActivity.class);
                startActivity(intent);
                onBackPressed();
                break;
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }

    private void getRequestInfo() {
        UserMe user = UserMe.getUser();
        // Both a cached user and a logged-in state are needed; otherwise the guest path asks for
        // an email.
        if (user != null && UserMe.isLogin()) {
            userName = user.getUsername();
            email = user.getEmail();
            // Only the logged-in path calls Base2Activity.push, while onDestroy calls remove in
            // both cases.
            Base2Activity.push(this);
        } else {// 没有登录，弹框输入邮箱账户
            // The dialog is posted to run 500 ms later rather than being shown inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInPutEmailDialog();
                }
            },500);


        }
        loadList();
    }

    private void showInPutEmailDialog() {
        // Each call builds a new dialog and rebinds the view fields below to its layout.
        dialog = new android.app.AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.item_reset, null);

        teEmail = (EditText) view.findViewById(R.id.et_reset_mail);
        mIvResetMailDismiss = (ImageView) view.findViewById(R.id.iv_reset_mail_dismiss);
        btnReset = (Button) view.findViewById(R.id.btn_dialog_reset);
        btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        //设置监听
        btnReset.setOnClickListener(this);
        teEmail.addTextChangedListener(this);
        btnCancel.setOnClickListener(this);

        //设置控件
        btnCancel.setVisibility(View.VISIBLE);
        btnReset.setText(getString(R.string.setting_sure));
        // Confirm starts disabled and the indicator shows the dismiss icon until afterTextChanged
        // accepts the text.
        btnReset.setEnabled(false);
        mIvResetMailDismiss.setImageResource(R.drawable.icon_login_dismiss);
        mIvResetMailDismiss.setVisibility(View.VISIBLE);
        mIvResetMailDismiss.setEnabled(false);

        //给dialog设置view 和 标题
        dialog.setView(view);
        dialog.setTitle(getString(R.string.your_email));
        //设置不可取消，点击其他区域不能取消，实际中可以抽出去封装供外包设置
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) { //如果一个context已经不存在（比如被关闭了），然后你还试着去用这个context弹一个对话框，
            //就会发生WindowManager$BadTokenException异常
            if (isDestroyed()) {
                // If showing failed because this activity is already destroyed, a new copy of it
                // is started from Base2Activity's top activity.
                Intent intent = new Intent(Base2Activity.getTopActivity(), MyRequestActivity.class);
                Base2Activity.getTopActivity().startActivity(intent);
            }
        }
        //DialogInterface.OnCancelListener  Interface used to allow the creator of a dialog to run some code when the dialog is canceled.
        // 当对话框取消的时候允许一些代码去运行
        dialog.setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnReset)) {
            // The button is enabled only for text afterTextChanged accepted, so this is that text;
            // loadList reruns with it and the stored name.
            email = teEmail.getText().toString();
            loadList();
            dialog.dismiss();
            isClickOK = true;

        }
        // Cancel closes both the dialog and this screen.
        if (v.equals(btnCancel)) {
            dialog.dismiss();
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit re-checks the whole text, so deleting one character from an accepted address
        // disables confirm again and restores the dismiss icon.
        boolean isEmail = StringUtils.isEmail(s.toString());
        if (isEmail) {
            btnReset.setEnabled(true);
            mIvResetMailDismiss.setImageResource(R.drawable.icon_login_correct);
        } else {
            btnReset.setEnabled(false);
            mIvResetMailDismiss.setImageResource(R.drawable.icon_login_dismiss);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Finishes the screen only if the dialog was cancelled without a confirm first.
        if (!isClickOK) {
            finish();
        }
    }
}
