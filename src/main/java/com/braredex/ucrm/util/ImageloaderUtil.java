/*
 * Universal Image Loader display options, both caching in memory and on disk. options_head also
 * shows the rentou drawable while loading, for an empty URI and on failure.
 */
package com.braredex.ucrm.util;

import com.braredex.ucrm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageloaderUtil {
    public static DisplayImageOptions options_head = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.rentou).showImageForEmptyUri(R.drawable.rentou)
            .showImageOnFail(R.drawable.rentou).cacheInMemory(true).cacheOnDisk(true).build();
    public static DisplayImageOptions options_normal = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
}
