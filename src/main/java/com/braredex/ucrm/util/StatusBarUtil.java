/*
 * Colours an activity's status bar from a colour resource.
 */
package com.braredex.ucrm.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class StatusBarUtil {
    /**
     * colorRes is a colour resource id.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The resource id is resolved to a colour value first, because the window expects a
        // colour, not an id.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
