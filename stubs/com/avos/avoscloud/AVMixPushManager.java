// Plain stand-in for the IM cloud SDK's vendor push registration: keeps what it is given.
package com.avos.avoscloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AVMixPushManager {
    public static String hmsProfile;
    public static String xiaomiProfile;
    public static Activity hmsActivity;
    public static boolean hmsReceiveNotifyMsg;

    public static void registerHMSPush(Application application, String profile) {
        // Only records the profile; nothing registers with a vendor push service, unlike the cloud
        // SDK.
        hmsProfile = profile;
    }

    public static void registerXiaomiPush(Context context, String miAppId, String miAppKey, String profile) {
        xiaomiProfile = profile;
    }

    public static void connectHMS(Activity activity) {
        hmsActivity = activity;
    }

    public static void setHMSReceiveNotifyMsg(boolean receive) {
        hmsReceiveNotifyMsg = receive;
    }
}
