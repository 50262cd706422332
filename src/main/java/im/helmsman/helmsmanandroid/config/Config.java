/*
 * Holds app-wide settings as static fields: map type, distance and speed units, and flags for log
 * upload, vibration and Chinese coordinate correction. initConfig loads them from JSave storage,
 * falling back to defaults when a key is absent, and then derives MAP_TYPE from the correction
 * flag. saveConfig writes the same keys back except MAP_TYPE, which is recomputed on each load.
 * Push settings are stored on their own under a separate key. getApplicationMetaData reads
 * manifest meta-data, which picks the default for coordinate correction.
 */
package im.helmsman.helmsmanandroid.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import im.helmsman.helmsmanandroid.MyApplication;

import java.util.Map;

import javy.lib.jsave.JSave;

/**
 * 配置文件
 *
 */

public class Config {
    // 微信appID
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";

    //谷歌地图
    public static final int GOOGLE_MAP = 1;
    //高德地图
    public static final int GAODE_MAP = 2;
    //地图类型
    public static int MAP_TYPE;

    //m,km单位
    public static final int M_KM_DISTANCE_UNIT = 0;
    //m,nm单位
    public static final int M_NM_DISTANCE_UNIT = 1;
    //    英尺，海里
    public static final int FT_NM_DISTANCE_UNIT = 2;
    //    公里每小时
    public static final int KPH_SPEED_UNIT = 0;
    //    英里每小时
    public static final int MPH_SPEED_UNIT = 1;
    // 单位
    public static int DISTANCE_UNIT;
    public static int SPEED_UNIT;


    /**
     * These three flags keep their initial values until initConfig runs.
     */
    public static boolean isUpLoadLog = true;//是否上传日志 默认打开

    public static boolean isVibration = true;//是否震动 默认打开

    public static boolean isChineseCoordinateCorrection = false;//是否中国坐标纠正默认关闭


    /**
     * 初始化配置项
     */
    public static void initConfig() {
        // A missing key yields 0, which is M_KM_DISTANCE_UNIT for distance and KPH_SPEED_UNIT for
        // speed.
        DISTANCE_UNIT = JSave.get("distance_unit", 0);
        SPEED_UNIT = JSave.get("speed_unit", 0);
        if (JSave.get("isVibration") == null) {
            // With no saved value vibration stays on, matching the field's initial true.
            isVibration = true;

        } else {
            // The stored value is cast and unboxed, so anything other than a Boolean under this
            // key throws ClassCastException.
            isVibration = (boolean) JSave.get("isVibration");
        }


        // When the flag has never been saved, the build channel decides: meta-data CUSTOM_CHANNEL
        // equal to googleplay turns correction off, while any other value or none turns it on.
        if (JSave.get("isChineseCoordinateCorrection") == null) {

            String channel = getApplicationMetaData("CUSTOM_CHANNEL");
            Log.e("channel", String.valueOf(channel));
            if (channel != null && channel.equals("googleplay")) {
                isChineseCoordinateCorrection = false;

            } else {
                isChineseCoordinateCorrection = true;
            }
        } else {
            isChineseCoordinateCorrection = (boolean) JSave.get("isChineseCoordinateCorrection");
        }

        if (JSave.get("isUpLoadLog") == null) {
            isUpLoadLog = true;
        } else {
            isUpLoadLog = (boolean) JSave.get("isUpLoadLog");
        }
        // Correction on selects GAODE_MAP (2) and off selects GOOGLE_MAP (1). Because MAP_TYPE is
        // only set here, a changed flag affects the map type only after the next initConfig.
        if (isChineseCoordinateCorrection) {
            MAP_TYPE = GAODE_MAP;
        } else {
            MAP_TYPE = GOOGLE_MAP;
        }


    }

    /**
     * 保存配置项
     */
    public static void saveConfig() {
        // Writes the current static values; changes made to the fields but not saved are lost when
        // initConfig reloads.
        JSave.put("isVibration", isVibration);
        JSave.put("isChineseCoordinateCorrection", isChineseCoordinateCorrection);
        JSave.put("isUpLoadLog", isUpLoadLog);
        JSave.put("speed_unit", SPEED_UNIT);
        JSave.put("distance_unit", DISTANCE_UNIT);
    }

    public static Map<String, Boolean> getPushSetting() {
        // Unchecked cast of whatever is stored under pushsetting; null when nothing has been
        // saved, as the null checks in initConfig assume for absent keys.
        return (Map<String, Boolean>) JSave.get("pushsetting");
    }

    public static void savePushSetting(Map<String, Boolean> bools) {
        JSave.put("pushsetting", bools);
    }

    //获取多渠道打包信息
    public static String getApplicationMetaData(String metaKey) {
        ApplicationInfo appInfo = null;
        try {
            // Reads the meta-data declared for this app's own package.
            appInfo = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the package lookup fails, which initConfig treats like a
            // non-googleplay channel.
            return null;
        }
        return appInfo.metaData.getString(metaKey);
    }
}
