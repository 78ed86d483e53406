/*
 * Receives push broadcasts and parses the JSON under the "com.avos.avoscloud.Data" extra into a
 * PushBody with Gson. It then posts a system notification whose tap fires ClickReceiver carrying
 * that PushBody. Notification ids come from a static counter, so each push shows as a separate
 * notification instead of replacing the previous one. On Android O and above, the "default"
 * channel is created before the builder refers to it.
 */
package com.braredex.ucrm.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.avos.avoscloud.AVOSCloud;
import com.google.gson.Gson;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.braredex.ucrm.R;
import com.braredex.ucrm.bean.PushBody;
import com.braredex.ucrm.util.StringUtils;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {

    /**
     * Static, so the count carries across receiver instances within one process; it starts again
     * from 0 when the process restarts.
     */
    private static int mNotificationId = 0;

    public static final String PRIMARY_CHANNEL = "default";
    public SimpleJSCallback jsCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (null == intent) {
            return;
        }

        try {
            Bundle bundle = intent.getExtras();
            // A push whose data extra is missing or empty shows no notification.
            if (bundle != null && !StringUtils.isEmpty(bundle.getString("com.avos.avoscloud.Data"))) {
                String jsonData = bundle.getString("com.avos.avoscloud.Data");
                // Parsing through JSONObject first makes malformed JSON throw here, where the
                // catch below logs it; Gson then maps the re-serialized text onto PushBody.
                JSONObject object = new JSONObject(jsonData);
                Gson gson = new Gson();
                PushBody pushResult = gson.fromJson(object.toString(), PushBody.class);
                Log.i("push_message", "收到推送:" + object.toString());
                showNotify(pushResult.getAlert(), pushResult);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void showNotify(String alert, PushBody pushResult) {
        Log.i("push_message", "展示消息:" + alert);
        NotificationCompat.Builder mBuilder = null;
        // Pre-increment, so the first id is 1. The id is also the request code, so each
        // notification has its own PendingIntent and delivers its own pushResult.
        int id = ++mNotificationId;
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
        // request code. With distinct ids, that happens only once the counter repeats a value, for
        // example id 1 again after a process restart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AVOSCloud.applicationContext, id,
                ClickReceiver.getIntent(AVOSCloud.applicationContext, pushResult), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from API 26. Creating a channel whose id already
        // exists does not reset settings the user has changed, so this runs on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(AVOSCloud.applicationContext, PRIMARY_CHANNEL);
        } else {
            mBuilder = new NotificationCompat.Builder(AVOSCloud.applicationContext);
        }
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name));
        mBuilder.setContentText(alert);
        mBuilder.setTicker(alert);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();
        // Posting with an id already on screen would replace that notification; the counter keeps
        // successive pushes apart.
        mNotificationManager.notify(id, notification);

    }

}
