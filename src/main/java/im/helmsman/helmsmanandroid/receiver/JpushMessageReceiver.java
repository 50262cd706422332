/*
 * Receives JPush broadcasts and branches on the intent's action string. Registration, custom
 * messages and received notifications are only logged. When the user opens a notification, its
 * JSON extra decides which screen starts: type 0 opens the comment screen positioned by the
 * comment id, and any other type opens the favourites message screen; both get the message id.
 * Actions not listed fall through to a log line.
 */
package im.helmsman.helmsmanandroid.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import im.helmsman.helmsmanandroid.ui.activity.CommentContentActivity;
import im.helmsman.helmsmanandroid.ui.activity.FavouriteMessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMessageReceiver extends BroadcastReceiver {

    private String TAG = "JpushMessageReceiver";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Log.d(TAG, "onReceive" + " - " + intent.getAction() + ", extras: ");

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // A notification broadcast may come without extras, so the payload is read only when a
            // bundle exists.
            if (null != bundle) {
                String messageInfo = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "接受到推送下来的通知:" + messageInfo);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");

            // With no bundle there is no payload to route on, so no screen is opened.
            if (bundle == null) {
                return;
            }

            String notificationInfo;
            notificationInfo = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent;
            try {
                JSONObject jsonObject = new JSONObject(notificationInfo);
                // The type is parsed from its text form, so a payload of
                // {"type":"0","comment_id":5,"message_id":9} starts CommentContentActivity with
                // sinceid 5 and messageid 9.
                if (Integer.parseInt(jsonObject.getString("type")) == 0) {//是评论
                    msgIntent = new Intent(context, CommentContentActivity.class);
                    msgIntent.putExtra("sinceid", jsonObject.getInt("comment_id"));
                } else {
                    msgIntent = new Intent(context, FavouriteMessageActivity.class);
                }
                // Both branches share this extra, so every payload must carry message_id or the
                // JSONException below skips the launch.
                msgIntent.putExtra("messageid", jsonObject.getInt("message_id"));
                // A receiver's Context is not an Activity, so starting an activity from it needs a
                // new task.
                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(msgIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}
