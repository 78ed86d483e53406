/*
 * Builds a JPEG file path named from the current time, without creating the file on disk. The path
 * goes in the shared pictures directory when external storage is mounted, and in the app cache
 * directory otherwise.
 */
package com.braredex.ucrm.album;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static File createTmpFile(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // The timestamp resolves only to the second, so two calls in the same second give the
            // same name. The name length is always 12 prefix characters + 15 timestamp characters
            // + 4 for ".jpg" = 31.
            String time = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            return new File(picDir, time + ".jpg");
        } else {
            File cacheDir = context.getCacheDir();

            String time = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            return new File(cacheDir, time + ".jpg");
        }
    }
}
