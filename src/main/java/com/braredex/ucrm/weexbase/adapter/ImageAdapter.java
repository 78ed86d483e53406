/*
 * Loads the images Weex pages ask for into their views with Picasso.
 */
package com.braredex.ucrm.weexbase.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Loads Weex page images with Picasso.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view) {
        // A null view or an empty URL is ignored, and the view keeps whatever it already shows.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
