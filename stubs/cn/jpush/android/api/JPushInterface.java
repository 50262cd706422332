// Stand-in for JPush's JPushInterface: keeps alias, tags and a generated registration id locally (no push service).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * As in JPush, a null alias or null tags leave the stored value unchanged, while "" or an empty set
 * clear it. Callbacks come on the main thread with code 0 and the values now stored.
 */
public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<>(tags));
        }
        editor.apply();
        if (callback != null) {
            final String storedAlias = prefs.getString("alias", "");
            final Set<String> storedTags = new HashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, storedAlias, storedTags);
                }
            });
        }
    }

    /** A random id made on the first call and kept from then on. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
