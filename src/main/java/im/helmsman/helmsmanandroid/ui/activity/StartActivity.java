/*
 * Splash screen that shows a fading overlay and then a slowly enlarging background image before
 * opening MainActivity. onCreate sets up the push notification style, starts a launch-image
 * download, shows any cached launch image and asks the presenter to update contacts. Three Handler
 * runnables chain the timing: 1700 ms after start the overlay fades over 1500 ms, 400 ms later the
 * image scales for 3000 ms, and 3000 ms after that MainActivity opens, about 5100 ms in total.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.presenter.StartPresenter;
import im.helmsman.helmsmanandroid.ui.common.MvpBaseActivity;
import im.helmsman.helmsmanandroid.ui.view.StartView;

import javy.lib.jsave.JSave;

/**
 * App启动画面
 */
public class StartActivity extends MvpBaseActivity<StartView, StartPresenter> implements StartView {
    private RelativeLayout mRelDisPlay;
    private ImageView mIvDisPlay2;
    private Handler mHandler;

    @Override
    public StartPresenter initPresenter() {
        return new StartPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPad = getResources().getBoolean(R.bool.isPad);
        // When the task already holds other activities and this start came from the launcher icon,
        // the splash closes at once so the running task is shown instead.
        if (!isTaskRoot()) {//判断当前activity是不是所在任务栈的根
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;//finish()之后该活动会继续执行后面的代码，你需要加一个return 防止后续代码继续执行
            }
        }
        setContentView(R.layout.activity_start);
        setJpush();
        setStatusBar(R.color.white);
        mHandler = new Handler();
        initView();
        downloadLaunch();
        mHandler.postDelayed(new AlphaAnimRunnable(), 1700);// 开始动画
        loadImage();
        presenter.updateContact();
    }

    private void initView() {
        mRelDisPlay = ((RelativeLayout) findViewById(R.id.rel_start_display));
        mIvDisPlay2 = ((ImageView) findViewById(R.id.iv_start_display2));
        // Default background, shown until loadImage replaces it with a cached launch image.
        Glide.with(this).load(R.drawable.bg_start_scale).into(mIvDisPlay2);
    }

    private void initImage() {
        // Grows the image from 100% to 120% around its centre; fillAfter keeps it enlarged after
        // the 3000 ms run.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(3000);
        mIvDisPlay2.startAnimation(scaleAnimation);
    }

    private void downloadLaunch() {
        RequestInetUtils.instance().downloadLaunchImage();
    }

    private void loadImage() {
        // A launch image cached under the "lauchimage" key, when present, replaces the default
        // background.
        Bitmap image = (Bitmap) JSave.get("lauchimage");
        if (image != null) {
            Glide.with(this).load(image).into(mIvDisPlay2);
        }
    }

    private void setJpush() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        // Registers this builder under id 1, so notifications that use that builder id show the
        // app's status bar icon.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    @Override
    public void initFragment() {

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing every pending callback stops the animation chain, so a splash destroyed
            // early never opens MainActivity later.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 淡出动画
     */
    class AlphaAnimRunnable implements Runnable {
        @Override
        public void run() {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1500);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            mRelDisPlay.startAnimation(animation);
            // The scale starts 400 ms into the 1500 ms fade, so the two overlap.
            mHandler.postDelayed(new ScaleAnimRunnable(), 400);// 缩放动画
        }
    }

    /**
     * 缩放动画
     */
    class ScaleAnimRunnable implements Runnable {
        @Override
        public void run() {
            initImage();
            mHandler.postDelayed(new JumpToMainActivityRunnable(), 3000);
        }
    }

    /**
     * 加载主界面
     */
    class JumpToMainActivityRunnable implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash, so pressing back in MainActivity does not return here.
            finish();
        }
    }
}
