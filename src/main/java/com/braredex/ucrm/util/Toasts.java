/*
 * Shows short and long toasts through one stored application context.
 */
package com.braredex.ucrm.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts {
    private static Context context;

    /**
     * Must run before showShort or showLong, because context is set only here; keeping the
     * application context avoids holding an activity.
     */
    public static void register(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showShort(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
