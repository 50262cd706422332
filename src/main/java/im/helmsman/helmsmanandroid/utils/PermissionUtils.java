package im.helmsman.helmsmanandroid.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import im.helmsman.helmsmanandroid.MyApplication;

public class PermissionUtils {

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void startAppSettingActivity() {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
