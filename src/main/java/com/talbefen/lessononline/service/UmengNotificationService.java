/*
 * Turns an incoming push message into a status-bar notification from a background intent service.
 * onHandleIntent runs on the service's worker thread and reads a JSON string from the "body"
 * extra. It takes title and text from the nested "body" object, or from the top level when that
 * object is absent, and passes them to showNotification. showNotification makes sure the
 * notification channel exists on API 26 and above. It then posts a notification that, when tapped,
 * opens MessageTypeActivity in a new task and dismisses itself.
 */
package com.talbefen.lessononline.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.mine.activity.MessageTypeActivity;

import org.json.JSONObject;

/**
 * 友盟推送消息处理：收到的消息在通知栏显示，点击进入消息中心
 * 推送服务把消息 JSON 放在 extra "body" 中，标题和内容在其 body.title / body.text
 */
public class UmengNotificationService extends IntentService {

    private static final String TAG = "UmengNotification";
    /**
     * The same id is used to create the channel and to build each notification; the two must
     * match, or the notification has no channel on API 26 and above.
     */
    private static final String CHANNEL_ID = "push";

    public UmengNotificationService() {
        super("UmengNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an empty extra ends the call quietly, without a notification.
        if (intent == null) {
            return;
        }
        String message = intent.getStringExtra("body");
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject msg = new JSONObject(message);
            // optJSONObject gives null when "body" is missing or not an object, and the message
            // itself is used instead. So both {"body":{"title":"a","text":"b"}} and
            // {"title":"a","text":"b"} yield title "a" and text "b".
            JSONObject body = msg.optJSONObject("body");
            if (body == null) {
                body = msg;
            }
            // optString returns an empty string for an absent key, so a message without a title
            // still posts, just with an empty title.
            showNotification(body.optString("title"), body.optString("text"));
        } catch (Exception e) {
            // Malformed JSON or any other failure is only logged, and the message is dropped.
            Log.e(TAG, "bad push message: " + e);
        }
    }

    private void showNotification(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on API 26 and above; this runs for every message,
        // and creating an already existing channel id does not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MessageTypeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and each new one replaces the extras of the last.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Using the current time cut to int as the id lets each message add a separate
        // notification instead of replacing the previous one. Two posts in the same millisecond
        // would share an id, and the later would replace the earlier.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
