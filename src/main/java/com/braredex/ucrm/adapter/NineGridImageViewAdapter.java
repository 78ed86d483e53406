/*
 * Base for feeding a nine-image grid: subclasses load each item into a view through
 * onDisplayImage, and generateImageView supplies the view, rounded and center-cropped.
 */
package com.braredex.ucrm.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.braredex.ucrm.views.RoundImageView;

public abstract class NineGridImageViewAdapter<T> {
    public abstract void onDisplayImage(Context context, RoundImageView imageView, T image);

    public RoundImageView generateImageView(Context context) {
        RoundImageView imageView = new RoundImageView(context);
        imageView.setRound(6);// 圆角值
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
