/*
 * Shows an image through the shared ImageLoader, preferring a local cached file over the network.
 */
package com.braredex.ucrm.chatkit.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braredex.ucrm.util.ImageloaderUtil;

import java.io.File;

public class PhotoUtils {

    public static void displayImageCacheElseNetwork(ImageView imageView, String cachePath, String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (null != cachePath && (new File(cachePath)).exists()) {
            imageLoader.displayImage("file://" + cachePath, imageView, ImageloaderUtil.options_normal);
        } else {
            imageLoader.displayImage(url, imageView, ImageloaderUtil.options_normal);
        }
    }
}
