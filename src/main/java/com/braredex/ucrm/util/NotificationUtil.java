/*
 * Reports whether the app may show notifications: on Android O and later it asks the system
 * notification service through reflection, and on older versions it uses
 * NotificationManagerCompat.
 */
package com.braredex.ucrm.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Method;

public class NotificationUtil {

    public static boolean isNotificationEnable(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(context);
        }

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 通过反射调用系统通知服务的 areNotificationsEnabledForPackage，出错时视为已开启
     */
    public static boolean isEnableV26(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService and areNotificationsEnabledForPackage are non-public, so both are looked
            // up by name and made accessible before invoking.
            Method getServiceMethod = notificationManager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object service = getServiceMethod.invoke(notificationManager);
            Method enabledMethod = service.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            enabledMethod.setAccessible(true);
            // The uid comes from the app's ApplicationInfo and is paired with its package name,
            // matching the method's String and int parameters.
            return (Boolean) enabledMethod.invoke(service, pkg, uid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed lookup reports notifications as enabled.
        return true;
    }

}
