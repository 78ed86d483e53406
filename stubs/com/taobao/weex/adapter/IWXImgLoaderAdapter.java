// Plain stand-in for Weex: loads an image of a page into a view.
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    /**
     * Weex's setImage also takes a quality and a strategy.
     */
    void setImage(String url, ImageView view);
}
