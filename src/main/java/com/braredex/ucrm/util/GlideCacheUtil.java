/*
 * Clears both of Glide's image caches through one shared instance.
 */
package com.braredex.ucrm.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideCacheUtil {
    private static final GlideCacheUtil inst = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return inst;
    }

    /**
     * Clears Glide's memory cache here and its disk cache on a background thread.
     */
    public void clearImageAllCache(final Context context) {
        // Glide expects clearMemory on the main thread and clearDiskCache off it, hence the split;
        // the method returns before the disk is cleared.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
