// Stand-in for JPush's JPushInterface: keeps alias, tags and a generated registration id, and hands alias and tags to JPush's device service (no push).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * As in JPush, a null alias or null tags leave the stored value unchanged, while "" or an empty set
 * clear it. The values now stored go to JPush's service for this registration id (its host, or
 * where the "app.server" setting points); the callback comes on the main thread with code 0 once
 * the service has them, or 6002 (timed out) when it could not be reached.
 */
public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();
    private static final Object SERVICE = new Object();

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
        final SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<>(tags));
        }
        editor.apply();
        final String rid = getRegistrationID(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String storedAlias;
                final Set<String> storedTags;
                final int code;
                // One update at a time, each with what is stored by then, so the last one sent
                // holds the latest values.
                synchronized (SERVICE) {
                    storedAlias = prefs.getString("alias", "");
                    storedTags = new HashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
                    code = sendToService(rid, storedAlias, storedTags);
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.gotResult(code, storedAlias, storedTags);
                        }
                    });
                }
            }
        }).start();
    }

    private static int sendToService(String rid, String alias, Set<String> tags) {
        try {
            URL url = new URL(System.getProperty("app.server", "https://device.jpush.cn/") + "v3/devices/" + rid);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            String body = new JSONObject().put("alias", alias).put("tags", new JSONArray(tags)).toString();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() < 300 ? 0 : 6002;
        } catch (IOException | JSONException e) {
            return 6002;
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
