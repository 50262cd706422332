/*
 * Shows three switches for comment, mention and favourite push notifications and sends changes to
 * NotifictionSettingPresenter when the user leaves. reloadConfig fills the switches from
 * Config.getPushSetting before their listeners are attached, so only user toggles set isChange.
 * When isChange is set, back sends the values and starts a 10-second timeout instead of closing.
 * setIsChange, part of the view interface, can clear the flag first. If the flag is still set when
 * the timer fires, a dialog offers to discard or resend. With no changes, back closes the screen
 * normally.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.presenter.NotifictionSettingPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.NotificationSettingView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.Map;

public class NotificationSettingActivity extends Mvp2BaseActivity<NotificationSettingView, NotifictionSettingPresenter> implements NotificationSettingView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_comment)
    Switch switchComment;
    @BindView(R.id.switch_at)
    Switch switchAt;
    @BindView(R.id.switch_favourite)
    Switch switchFavourite;
    /**
     * True after any switch toggle; decides whether back sends settings or simply closes the
     * screen.
     */
    private boolean isChange = false;
    /**
     * Created after the listeners are attached and used only for the timeout check.
     */
    private Handler handler;
    private AlertDialog alertDialog;

    @Override
    public void initFragment() {

    }

    @Override
    public NotifictionSettingPresenter initPresenter() {
        return new NotifictionSettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        setStatusBar(R.color.red_state);
        // Runs before initEvent, so setting the switches here does not reach onCheckedChanged and
        // mark the screen as changed.
        reloadConfig();
        initEvent();
        handler = new Handler();
    }

    private void initEvent() {
        switchAt.setOnCheckedChangeListener(this);
        switchFavourite.setOnCheckedChangeListener(this);
        switchComment.setOnCheckedChangeListener(this);
    }


    @Override
    public void reloadConfig() {
        Map<String, Boolean> pushSetting = Config.getPushSetting();
        if (pushSetting != null) {
            // The keys read are comment, mention and favourite; the mention value drives the
            // switch named switchAt.
            boolean comment = pushSetting.get("comment");
            boolean mention = pushSetting.get("mention");
            boolean favourite = pushSetting.get("favourite");
            switchAt.setChecked(mention);
            switchComment.setChecked(comment);
            switchFavourite.setChecked(favourite);
        }
    }

    @Override
    public void showSetMessage(String message) {
    }


    private void showTimeOutDialog() {
        String text = getString(R.string.addroute_discard);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#007AFF"));
        // The colour span covers the whole discard label, from index 0 to its length.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.set_push_timeout);
        dialog.setNegativeButton(spannableString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discard closes the screen without waiting for the change to go through.
                finish();
            }
        });
        dialog.setPositiveButton(R.string.resend, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resend repeats onBackPressed, which sends the current switch values again and
                // restarts the 10-second timer while isChange is still true.
                onBackPressed();
            }
        });
        alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {// setting 返回
        if (isChange) {// 想修改通知设置
            // Arguments are in the order comment, mention, favourite.
            presenter.changeNotificationSettingConfig(switchComment.isChecked(), switchAt.isChecked(), switchFavourite.isChecked());
            // Clears any earlier pending timeout, so only the latest send is watched.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 10000 ms the dialog appears only if the flag is still set and the
                    // screen is alive. Each back press replaces any earlier pending check.
                    if (isChange && !NotificationSettingActivity.this.isDestroyed()) {
                        showTimeOutDialog();
                        ViewUtils.cancelProgressDialog();
                    }
                }
            }, 10000L);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setIsChange(boolean isChange) {
        // Clearing this before the timer fires stops the timeout dialog; while it is true, the
        // next back press sends again.
        this.isChange = isChange;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any toggle counts as a change, even one that returns a switch to its loaded value.
        isChange = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing timeout dialog and any progress dialog so neither outlives the
        // screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        ViewUtils.cancelProgressDialog();
    }
}
