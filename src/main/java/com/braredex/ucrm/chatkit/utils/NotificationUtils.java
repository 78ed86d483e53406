/*
 * Posts the chat notification, which opens the chat screen for its conversation when tapped, and
 * removes it. Every notification shares one id. A new one therefore replaces whichever is showing,
 * and cancelNotification clears it whatever conversation it belongs to.
 */
package com.braredex.ucrm.chatkit.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.model.ChatConstants;

/**
 * The chat notification: one at a time, opening its conversation.
 */
public class NotificationUtils {
    private static final String CHANNEL = "chat";
    private static final int NOTIFICATION_ID = 0x2000;

    public static void showNotification(Context context, String conversationId, String title, CharSequence content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel whose id already exists does
        // not add a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, AVChatActivity.class);
        // NEW_TASK is needed because the context passed in may be the application or a service
        // rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ChatConstants.CONVERSATION_ID, conversationId);
        intent.putExtra("GROUP_TITLE", title);
        // The request code is the conversation id's hash, so different conversations get separate
        // pending intents. FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        // conversationId must be non-null or this line throws.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, conversationId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(content)
                .setContentIntent(pendingIntent).setAutoCancel(true).build());
    }

    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
