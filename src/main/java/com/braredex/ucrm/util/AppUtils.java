/*
 * Debounces taps with one timestamp shared by all callers across the app.
 */
package com.braredex.ucrm.util;

import android.os.SystemClock;

public class AppUtils {
    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting at -1000 makes the first call never fast: elapsedRealtime is at least 0, so the
     * difference is at least 1000.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /**
     * True when called again within a second of the previous call.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY;
        // The timestamp moves on every call, even a fast one. Taps every 500 ms therefore stay
        // fast until the user pauses a full second.
        lastClickTime = now;
        return fast;
    }
}
