/*
 * Thin static wrappers over framework calls added in later API levels. @TargetApi only silences
 * lint; recreate, setLayerType and setUiOptions also check the running SDK and do nothing on older
 * devices, while the other three call through directly.
 */
package com.braredex.ucrm.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

public class MethodsCompat {

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void overridePendingTransition(Activity activity,
                                                 int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind,
                                      BitmapFactory.Options options) {
        // kind selects a thumbnail size constant from MediaStore.Images.Thumbnails, and options
        // are passed on to the bitmap decoder.
        return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind,
                options);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        // Returns the app-specific cache directory on external storage; the platform can return
        // null when that storage is unavailable.
        return context.getExternalCacheDir();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void recreate(Activity activity) {
        // On API levels below 11 the call is a no-op, so the activity is not rebuilt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        }
    }

    /**
     * 设置view的layer
     * @param v
     * @param layerType
     * @param paint
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setLayerType(View v, int layerType, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(layerType, paint);
        }
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void setUiOptions(Window window, int uiOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setUiOptions(uiOptions);
        }

    }

}
