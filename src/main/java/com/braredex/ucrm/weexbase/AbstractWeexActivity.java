/*
 * Ties a WXSDKInstance to the activity: it is created in onCreate, fed every lifecycle callback
 * and destroyed in onDestroy. Rendering starts only when a subclass hands over a container through
 * setContainer. renderPage then loads the asset, and the render listener adds the Weex root view
 * to that container. The same container is the area saved as a picture when a SaveWXView2PicEvent
 * arrives while the page is in front.
 */
package com.braredex.ucrm.weexbase;

import android.arch.lifecycle.Lifecycle;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.R;
import com.braredex.ucrm.adapter.NavigatorAdapter;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.events.SaveWXView2PicEvent;
import com.braredex.ucrm.util.ImageUtils;
import com.braredex.ucrm.weexbase.util.AssertUtil;
import com.blankj.utilcode.util.LogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A page rendered by Weex: the asset named by the intent's data path, with the intent's extras as
 * options, put into the container.
 */
public abstract class AbstractWeexActivity extends BaseActivity implements IWXRenderListener {
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        // The navigation bar setter is set on the engine as a whole, so the activity created last
        // replaces the one set before it.
        WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter(this, mInstance));
        mInstance.onActivityCreate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weex;
    }

    @Override
    public void initIntentData() {
    }

    @Override
    public void initView() {
    }

    /**
     * Rendering happens at once, so this must be called after onCreate has created mInstance.
     */
    protected void setContainer(ViewGroup container) {
        mContainer = container;
        renderPage();
    }

    protected void renderPage() {
        // A container is required because onViewCreated adds the rendered view to it.
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        Uri data = getIntent().getData();
        // Takes the URI path, or the scheme-specific part when the URI has no path; a missing data
        // URI leaves path null. A path of /dist/js/login.js becomes dist/js/login.js and is loaded
        // as an asset name.
        String path = data == null ? null : data.getPath() != null ? data.getPath() : data.getSchemeSpecificPart();
        if (path != null && path.startsWith("/")) {
            path = path.substring(1);
        }
        Map<String, Object> options = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                options.put(key, extras.get(key));
            }
        }
        // Put after the extras, so an extra named bundleUrl is overwritten.
        options.put("bundleUrl", path);
        // The activity's class name is passed as the page name.
        mInstance.render(getClass().getName(), WXFileUtils.loadAsset(path, this), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtils.e("weex " + errCode + ": " + msg);
    }

    @Override
    public void onEventMainThread(IEvent event) {
        // Only an activity at least resumed saves, so pages behind the one in front ignore the
        // event; a failure to save is logged, not thrown.
        if (event instanceof SaveWXView2PicEvent && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            try {
                ImageUtils.saveViewRect(mContainer, ((SaveWXView2PicEvent) event).map);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mInstance.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        // The instance is notified and destroyed before the activity runs its own teardown.
        mInstance.onActivityDestroy();
        mInstance.destroy();
        super.onDestroy();
    }
}
