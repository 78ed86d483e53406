// Plain stand-in for the IM cloud SDK's push service: keeps what it is given.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    public static Class<? extends Activity> defaultPushCallback;
    public static boolean autoWakeUp;
    public static String defaultChannelId;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> callback) {
        defaultPushCallback = callback;
    }

    public static void setAutoWakeUp(boolean wakeUp) {
        autoWakeUp = wakeUp;
    }

    public static void setDefaultChannelId(Context context, String channelId) {
        defaultChannelId = channelId;
    }
}
