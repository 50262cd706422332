/*
 * Lets the user pick a standard or accurate navigation mode, shows a matching description, and
 * applies the choice to the connected boat. Pressing save makes this screen the
 * CheckGpsAndWifiPopuWindow listener and starts its wifi check, anchored on the title bar. The
 * mode is sent through HelmsmanSDK only when that check reports success through GpsAndWifiSuccess.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.view.CheckGpsAndWifiPopuWindow;
import im.helmsman.helmsmanandroid.view.TitleBar;
import im.helmsman.lib.HelmsmanSDK;

public class NaviModeActivity extends Base2Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CheckGpsAndWifiPopuWindow.OnCheckGpsAndWifiListener {

    private RadioGroup mRGModeSelection;
    private RadioButton mRBStandard;
    private RadioButton mRBAccurate;
    private TextView mTvDescription;
    private RelativeLayout mRelSave;
    private CheckGpsAndWifiPopuWindow checkGpsAndWifiPopuWindow;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_mode);
        initView();
        initEvent();

    }

    private void initView() {
        mRBStandard = findViewById(R.id.rb_standard_mode);
        mRGModeSelection = findViewById(R.id.rg_mode_selection);
        mTvDescription = findViewById(R.id.tv_navi_mode_description);
        mRBAccurate = findViewById(R.id.rb_accurate_mode);
        mRelSave = findViewById(R.id.rel_navi_mode_save);
        titleBar = findViewById(R.id.titleBar);
        // One popup instance is reused for every save press.
        checkGpsAndWifiPopuWindow = new CheckGpsAndWifiPopuWindow(this);
    }

    private void initEvent() {
        mRGModeSelection.setOnCheckedChangeListener(this);
        mRelSave.setOnClickListener(this);
        // Standard is checked after the listener is registered, so onCheckedChanged fills in the
        // standard description at start-up.
        mRBStandard.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mRelSave)) {
            // The listener is set again on every press, before the check starts.
            checkGpsAndWifiPopuWindow.setOnCheckGpsAndWifi(this);
            checkGpsAndWifiPopuWindow.checkWifi(titleBar);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared at run time; any other id leaves the description unchanged.
        if (checkedId == mRBStandard.getId()) {
            mTvDescription.setText(getString(R.string.navimode_standard_mode_spec));
        } else if (checkedId == mRBAccurate.getId()) {
            mTvDescription.setText(getString(R.string.navimode_accurate_mode_spec));
        }
    }

    @Override
    public void GpsAndWifiSuccess() {
        // With no connected product, nothing is sent and no message is shown.
        if (HelmsmanSDK.productIsNull()) {
            return;
        }
        // 0: standard mode, 1: accurate mode
        if (mRBStandard.isChecked()) {
            // Any state other than standard being checked sends the accurate mode.
            HelmsmanSDK.getProduct().boatControlComponent.setNaviMode(0);
        } else {
            HelmsmanSDK.getProduct().boatControlComponent.setNaviMode(1);
        }
    }
}
