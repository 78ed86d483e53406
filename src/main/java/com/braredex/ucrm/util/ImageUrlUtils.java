/*
 * Adds a size suffix to image URLs for the thumbnail type through one shared instance.
 */
package com.braredex.ucrm.util;

import com.braredex.ucrm.bean.PicSuffix;

public class ImageUrlUtils {
    private static final ImageUrlUtils inst = new ImageUrlUtils();

    public static ImageUrlUtils getInstance() {
        return inst;
    }

    /**
     * Type 7 is a small square thumbnail (avatars); other types keep the path as it is.
     */
    public String getPicUrlString(String path, int type) {
        // Blank paths and paths that already have a query string are returned unchanged.
        if (StringUtils.isKong(path) || path.contains("?")) {
            return path;
        }
        return type == 7 ? path + PicSuffix.ShareVideo.getValue() : path;
    }
}
