/*
 * Settings screen that opens the unit, heading calibration, navigation mode and diagnostics
 * screens, changes the boat's Wi-Fi password through a dialog, and toggles vibration and Chinese
 * coordinate correction. initView looks up the rows and switches by id, and initEvent wires them
 * to this activity, which is both their click listener and their checked-change listener. Switch
 * changes are written to the static Config fields and saved at once with Config.saveConfig.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.mission.HMMissionManager;

public class SettingActivity extends Base2Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout mRelDiagnostics, mRelModifyWifiPassword, mRelCalibration, mRelNaviMode,mUnitConvert;//导航日志，修改wifi密码，设置校准
    private Switch mSwIsChinaOptimization, mSwIsVibrator;
    private HMMissionManager manager;
    private SeekBar seekBar;
    private LinearLayout mLinOverScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.releaseMissionManager();
        }
    }

    /**
     * Must run before initEvent, which calls methods on every view found here.
     */
    protected void initView() {
        mUnitConvert = ((RelativeLayout) findViewById(R.id.rel_unit_convert));
        mSwIsChinaOptimization = ((Switch) findViewById(R.id.sv_ischina_opimization));
        mRelDiagnostics = ((RelativeLayout) findViewById(R.id.rel_navi_log));
        mRelModifyWifiPassword = ((RelativeLayout) findViewById(R.id.rel_wifi_password));
        mSwIsVibrator = ((Switch) findViewById(R.id.sv_isvibrator));
        mRelCalibration = (RelativeLayout) findViewById(R.id.rel_setting_calibration);
        mRelNaviMode = (RelativeLayout) findViewById(R.id.rel_navi_mode);
        mLinOverScroll = (LinearLayout) findViewById(R.id.lin_setting_overscroll);

    }

    protected void initEvent() {
        mRelDiagnostics.setOnClickListener(this);
        mRelModifyWifiPassword.setOnClickListener(this);
        mSwIsVibrator.setOnCheckedChangeListener(this);
        mSwIsChinaOptimization.setOnCheckedChangeListener(this);
        // The checked listeners are attached before the stored values are applied, so a setChecked
        // that changes a switch already runs onCheckedChanged; with Config.isVibration true and
        // the switch off, it flips on, writes true back and saves the config.
        mSwIsChinaOptimization.setChecked(Config.isChineseCoordinateCorrection);
        mSwIsVibrator.setChecked(Config.isVibration);
        mRelCalibration.setOnClickListener(this);
        mRelNaviMode.setOnClickListener(this);
        mLinOverScroll.setOnClickListener(this);
        mUnitConvert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched against the fields in this order.
        if (v.equals(mUnitConvert)) {
            startActivity(new Intent(this, UnitSelectActivity.class));
        } else if (v.equals(mRelModifyWifiPassword)) {
            View layout = LayoutInflater.from(this).inflate(R.layout.item_modify_password, null);
            final EditText editText = (EditText) layout.findViewById(R.id.et_login_pwd);
            new AlertDialog.Builder(this).setTitle(getString(R.string.setting_modify_wifi_password))
                    .setView(layout).setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            String trim = editText.getText().toString();
                            // The password is accepted only with exactly 10 characters and when
                            // StringUtils.isHaveSpecialCharacters returns true for it; anything
                            // else, including empty input, shows a warning toast.
                            if (TextUtils.isEmpty(trim) || trim.length() != 10 || !StringUtils.isHaveSpecialCharacters(trim)) {
                                ViewUtils.ShowToast(getString(R.string.setting_warning));
                            } else {
                                // When getProduct returns null, a valid password is dropped
                                // without any message.
                                if (HelmsmanSDK.getProduct() != null) {
                                    HelmsmanSDK.getProduct().boatControlComponent.wifiProperty.changeWifiPassword(trim);
                                }
                            }
                        }
                    }).setNegativeButton(R.string.setting_cancel, null).show();
        } else if (v.equals(mRelCalibration)) {
            startActivity(new Intent(this, HeadingCalibrationActivity.class));
        } else  if (v.equals(mRelNaviMode)) {//切换导航模式
            startActivity(new Intent(this, NaviModeActivity.class));
        } else if (v.equals(mRelDiagnostics)) {//诊断
            startActivity(new Intent(this, DiagnosticsActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(mSwIsVibrator)) {
            Config.isVibration = isChecked;
        } else if (buttonView.equals(mSwIsChinaOptimization)) {
            Config.isChineseCoordinateCorrection = isChecked;
        }
        Config.saveConfig();
    }
}
