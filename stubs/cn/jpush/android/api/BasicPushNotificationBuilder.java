// Stand-in for JPush's BasicPushNotificationBuilder: the settings for notifications built under an id.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    /** The small icon of the notifications. */
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
        statusBarDrawable = context.getApplicationInfo().icon;
    }
}
