// Replacement for the IM chat kit's log helper.
package cn.leancloud.chatkit.utils;

import android.util.Log;

public class LCIMLogUtils {
    public static void logException(Throwable throwable) {
        Log.e("LCIM", String.valueOf(throwable), throwable);
    }
}
