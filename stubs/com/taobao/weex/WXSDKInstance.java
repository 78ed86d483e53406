// Plain stand-in for a Weex page instance. It runs no JS: render() hands the listener, later on the
// main thread, a plain view that names the page (the bundleUrl option), then onRenderSuccess.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener renderListener;
    public String lifecycleState = "new";

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, String template, final Map<String, Object> options, String jsonInitData, WXRenderStrategy strategy) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (listener == null) {
                    return;
                }
                TextView view = new TextView(context);
                view.setText(String.valueOf(options.get("bundleUrl")));
                listener.onViewCreated(WXSDKInstance.this, view);
                // Both sizes are 0 here because the view has not been measured yet; Weex reports
                // the rendered page's size.
                listener.onRenderSuccess(WXSDKInstance.this, view.getWidth(), view.getHeight());
            }
        });
    }

    /**
     * These only record the state, while Weex passes each event on to the page's modules and
     * components.
     */
    public void onActivityCreate() { lifecycleState = "created"; }
    public void onActivityStart() { lifecycleState = "started"; }
    public void onActivityResume() { lifecycleState = "resumed"; }
    public void onActivityPause() { lifecycleState = "paused"; }
    public void onActivityStop() { lifecycleState = "stopped"; }
    public void onActivityDestroy() { lifecycleState = "destroyed"; }

    public void destroy() {
        renderListener = null;
    }
}
