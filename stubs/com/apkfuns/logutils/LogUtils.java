// Stand-in for apkfuns LogUtils (not served): logs through android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    /**
     * Prints only String.valueOf; the library pretty-prints objects and adds call-site details.
     */
    public static void v(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
