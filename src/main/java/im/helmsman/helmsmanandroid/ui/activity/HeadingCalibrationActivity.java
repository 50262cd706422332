/*
 * Guides the user through compass (heading) calibration of a connected product. The start button
 * first runs a GPS and Wi-Fi check popup. When that succeeds, GpsAndWifiSuccess shows a progress
 * popup, reveals an overlay frame, stops the motors and, after 150 ms, calls
 * startMagnetometerCheck. That method drives the motors on a Timer thread through a right-turn
 * phase and then a left-turn phase. It then stops them and returns to the UI thread to close the
 * popup, show a success toast and finish. The Timer, the Handler and both popups are fields so
 * that onDestroy can tear them down.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.LogUtil;
import im.helmsman.helmsmanandroid.view.CheckGpsAndWifiPopuWindow;
import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.HelmsmanSDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 校准指南针页面
 */

public class HeadingCalibrationActivity extends Base2Activity implements View.OnClickListener, CheckGpsAndWifiPopuWindow.OnCheckGpsAndWifiListener {

    private Button mBtnStart;
    private FrameLayout mFrameTop;
    private PopupWindow mPopupWindow;
    private PopupWindow mPWCalibration;
    private Timer calibrationTimer;

    private long startTime = 0;
    private Handler handler;
    private ImageView imageView;
    private CheckGpsAndWifiPopuWindow checkGpsAndWifiPopuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heading_calibration);
        setStatusBar(R.color.red_state);
        initView();
        initEvent();
    }

    private void initView() {
        mBtnStart = (Button) findViewById(R.id.btn_calibration_start);
        mFrameTop = (FrameLayout) findViewById(R.id.frame_heading_calibration_top);
        checkGpsAndWifiPopuWindow = new CheckGpsAndWifiPopuWindow(HeadingCalibrationActivity.this);
        imageView = (ImageView) findViewById(R.id.iv_gif);
        Glide.with(this).load(R.drawable.anim_headingcallbration_calibration).into(imageView);
    }

    private void initEvent() {
        mBtnStart.setOnClickListener(this);
        // setOnClickListener makes a view clickable even with a null listener, so the overlay
        // frame swallows touches while it is visible during calibration.
        mFrameTop.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnStart)) {
            checkGpsAndWifiPopuWindow.setOnCheckGpsAndWifi(this);
            mPopupWindow = checkGpsAndWifiPopuWindow.checkWifi(findViewById(R.id.titleBar));
        }
    }

    @Override
    public void GpsAndWifiSuccess() {
        View dialogView = getLayoutInflater().inflate(R.layout.item_custom_progress_dialog, null);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_custom_progress_content);
        tvContent.setText(getString(R.string.headingcallbration_calibration));
        // The popup is 600 by 400 pixels and not focusable, so the back key reaches onKeyDown,
        // which dismisses it.
        mPWCalibration = new PopupWindow(dialogView, 600, 400, false);
        mPWCalibration.showAtLocation((View) findViewById(R.id.titleBar), Gravity.CENTER, 0, 0);
        mFrameTop.setVisibility(View.VISIBLE);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMagnetometerCheck();
            }
        }, 150);

        // The motors are stopped as soon as the check passes, before the delayed calibration
        // begins.
        if (ABaseProduct.getInstance() != null)
            ABaseProduct.getInstance().motorComponent.motorOff();
    }


    public void startMagnetometerCheck() {
        LogUtil.instance().magnetometerCheck();
        // startTime anchors both phases; the timer task compares wall-clock elapsed time against
        // it rather than counting ticks.
        this.startTime = System.currentTimeMillis();
        final ABaseProduct product = HelmsmanSDK.getProduct();
        // Without a product no timer is scheduled, and the popup and overlay stay as shown.
        if (product == null) {
            return;
        }
        // 先右转12秒，再左转12秒，然后停止电机并结束校准
        calibrationTimer = new Timer();
        // Runs on the Timer's own thread every 62 ms, starting now. Example: at 5 s elapsed
        // turnRight is sent, at 15 s turnLeft, and the first tick at or past 24 s sends motorOff.
        // About 194 turn commands go out per 12-second phase.
        calibrationTimer.schedule(new TimerTask() {
            public void run() {
                if(System.currentTimeMillis() - HeadingCalibrationActivity.this.startTime < 12000){
                    product.motorComponent.turnRight();
                } else if (System.currentTimeMillis() - HeadingCalibrationActivity.this.startTime < 24000){
                    product.motorComponent.turnLeft();
                }
                else {
                    product.motorComponent.motorOff();
                    // cancel stops only this task. The UI work is posted with runOnUiThread
                    // because views and finish must be handled on the main thread.
                    cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mPWCalibration != null && mPWCalibration.isShowing())
                                mPWCalibration.dismiss();
                            mFrameTop.setVisibility(View.GONE);
                            Toast.makeText(HeadingCalibrationActivity.this, getString(R.string.main_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }, (long)0, (long)62);
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during calibration only closes the progress popup and consumes the key; the timer
        // is not cancelled here.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (mPWCalibration != null && mPWCalibration.isShowing()) {
                mPWCalibration.dismiss();
                return true;
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the GPS/Wi-Fi check popup and the calibration popup are dismissed here, and a
        // running calibration is stopped.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        if (mPWCalibration != null && mPWCalibration.isShowing())
            mPWCalibration.dismiss();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // The motors are switched off only when a calibration timer was created; cancelling the
        // Timer stops any further turn commands.
        if (calibrationTimer != null) {
            calibrationTimer.cancel();
            ABaseProduct product = HelmsmanSDK.getProduct();
            if (product != null)
                product.motorComponent.motorOff();
        }
    }
}
