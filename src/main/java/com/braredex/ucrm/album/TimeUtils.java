/*
 * Turns epoch-millisecond timestamps, or a file's last-modified time, into date strings using
 * SimpleDateFormat in the China locale and the default time zone.
 */
package com.braredex.ucrm.album;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 格式化时间
     *
     * @param timestamp 时间戳
     * @param pattern   格式
     */
    public static String timeFormat(long timestamp, String pattern) {
        // SimpleDateFormat is not thread-safe, so a fresh instance per call keeps concurrent
        // callers apart.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(timestamp));
    }

    public static String formatPhotoDate(long timestamp) {
        return timeFormat(timestamp, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A missing file yields this fixed string rather than null, so callers always receive a
        // yyyy-MM-dd value.
        return "1970-01-01";
    }
}
