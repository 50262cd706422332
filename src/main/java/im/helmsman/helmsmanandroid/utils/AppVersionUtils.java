/*
 * Offers a newer app build to the user. The request goes through RequestInetUtils with an
 * anonymous Callback. onResponse compares the server's version code with the one held by
 * MyApplication, then shows an OK/cancel dialog through ViewUtils. The OK listener opens the URL
 * from the activity Base2Activity reports on top.
 */
package im.helmsman.helmsmanandroid.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.AppVersionInfoResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import retrofit2.Response;

public class AppVersionUtils {

    /**
     * Asks the server for the latest version. If its version code is above this app's, a dialog
     * shows the version name and description; OK opens the download page. Nothing happens when
     * the app is up to date or the request fails.
     */
    public void checkAppVersion() {
        RequestInetUtils.instance().getAppVersionInfo(new Callback<AppVersionInfoResultModel>() {
            @Override
            public void onResponse(Response<AppVersionInfoResultModel> response) {
                final AppVersionInfoResultModel info = response.body();
                // A null body, as Retrofit gives for an unsuccessful response, skips the dialog,
                // and so does an equal code: with local code 12, server 12 shows nothing and 13
                // shows the dialog.
                if (info == null || info.getVersion_code() <= MyApplication.getInstance().versionCode) {
                    return;
                }
                MyApplication context = MyApplication.getInstance();
                ViewUtils.showAlertDialog(info.getVersion_name(), info.getDescription(),
                        context.getString(R.string.app_ok), context.getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The top activity is looked up at click time, not when the dialog
                                // opens.
                                Activity activity = Base2Activity.getTopActivity();
                                if (activity != null && !TextUtils.isEmpty(info.getUrl())) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                                }
                            }
                        });
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
            }
        });
    }
}
