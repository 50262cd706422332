/*
 * Starts the app process and holds process-wide state. onCreate sets the static singleton, reads
 * the version code and registers this object for activity lifecycle callbacks. It then initialises
 * storage, config, the SDK, crash reporting, Facebook and WeChat, and last fires two startup
 * requests. Other code reads and writes the public fields through getInstance(), and started
 * activities are counted to tell whether the app is in the foreground.
 */
package im.helmsman.helmsmanandroid;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.lib.HelmsmanSDK;
import javy.lib.jsave.JSave;

/**
 * 应用入口: 初始化各个库, 保存全局状态
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate. Before that it is null, so getInstance returns null and getContext throws
     * NullPointerException.
     */
    private static MyApplication instance;
    /**
     * Created and registered in onCreate; null until then.
     */
    private static IWXAPI wxApi;
    /**
     * 服务器给的启动图地址
     */
    public static String lauchImageUrl;

    public BluetoothDevice bluetoothDevice;
    public int gpsState;
    public boolean motorIsRun;
    public String ssid;
    public int versionCode;
    public boolean wifiState;
    /**
     * Incremented on each onActivityStarted and decremented on each onActivityStopped. For
     * example, A started gives 1, B started gives 2, and A stopped gives 1, which still counts as
     * foreground.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reads versionCode from this package's own PackageInfo; if the lookup throws
        // NameNotFoundException it falls back to 0.
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        // Registering this object makes onActivityStarted and onActivityStopped below keep
        // startedActivities up to date.
        registerActivityLifecycleCallbacks(this);
        JSave.init(this);
        LitePal.initialize(this);
        Config.initConfig();
        HelmsmanSDK.init(this);
        Bugsnag.init(this);
        FacebookSdk.sdkInitialize(this);
        // Reads Config.WX_APPID, so it has to come after Config.initConfig() above.
        wxApi = WXAPIFactory.createWXAPI(this, Config.WX_APPID, true);
        wxApi.registerApp(Config.WX_APPID);
        // These two requests come after every init call in this method. The user-info request is
        // given null as its argument.
        RequestInetUtils.instance().getPrivatePolicy();
        RequestInetUtils.instance().getUserInfo(null);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public boolean isApkInDebug() {
        // True when the installed app carries the debuggable flag, whatever the build type is
        // named.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 有 Activity 处于 started 状态即为前台
     */
    public boolean isAppIsForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
