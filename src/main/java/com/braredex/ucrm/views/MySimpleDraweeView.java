/*
 * Adds no behaviour to SimpleDraweeView and has only the attribute-set constructor, so it is made
 * by XML inflation.
 */
package com.braredex.ucrm.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco's view for card pictures.
 */
public class MySimpleDraweeView extends SimpleDraweeView {
    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
