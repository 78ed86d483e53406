/*
 * Names new picture files in the app's private files folder, creating the folder when needed.
 */
package com.braredex.ucrm.chatkit.utils;

import android.content.Context;

import com.braredex.ucrm.MyConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PathUtils {

    /**
     * A new, time-named picture file in the app's "ucrm" folder (covered by the FileProvider).
     */
    public static String getPicturePathByCurrentTime(Context context) {
        File dir = new File(context.getFilesDir(), MyConstants.UCRM);
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        // The millisecond part keeps two shots taken in the same second from sharing a name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
