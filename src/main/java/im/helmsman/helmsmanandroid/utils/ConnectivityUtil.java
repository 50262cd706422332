package im.helmsman.helmsmanandroid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import im.helmsman.helmsmanandroid.MyApplication;

public class ConnectivityUtil {

    /**
     * Whether the active network is connected. The boat's own Wi-Fi counts too, even though it
     * has no internet.
     */
    public static boolean isConnect() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
