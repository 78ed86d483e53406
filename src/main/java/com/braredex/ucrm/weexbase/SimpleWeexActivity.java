/*
 * Abstract Weex activity that renders into the window's root content view. onCreate runs the
 * superclass setup first, then passes android.R.id.content to setContainer as the render target.
 * The render-success and exception callbacks only forward to the superclass.
 */
package com.braredex.ucrm.weexbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;

/**
 * {@link Activity} to render plain page of WEEX source.
 *
 */
public abstract class SimpleWeexActivity extends AbstractWeexActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContainer((ViewGroup) this.findViewById(android.R.id.content));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
    }
}
