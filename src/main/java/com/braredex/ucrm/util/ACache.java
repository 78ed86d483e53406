/*
 * Lazily creates one process-wide cache object rooted at an "ACache" folder inside the app's cache
 * dir.
 */
package com.braredex.ucrm.util;

import android.content.Context;

import java.io.File;

/**
 * File cache in the app's cache dir, one instance per process.
 */
public class ACache {
    private static ACache mInstance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the folder up front; mkdirs is a no-op when it already exists.
        cacheDir.mkdirs();
    }

    /**
     * Synchronized so concurrent first calls create one instance. The context is used only on the
     * first call, and later contexts are ignored.
     */
    public static synchronized ACache get(Context ctx) {
        if (mInstance == null) {
            mInstance = new ACache(new File(ctx.getCacheDir(), "ACache"));
        }
        return mInstance;
    }
}
