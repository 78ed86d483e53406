// Plain stand-in for a Weex component: builds its host view, then applies properties through the
// @WXComponentProp setters.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.Map;

public class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private T hostView;

    /**
     * Ignores dom and parent, which Weex keeps.
     */
    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public void updateProperties(Map<String, String> props) throws Exception {
        getHostView();
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                // Values stay strings here; Weex converts each to the setter's parameter type.
                method.invoke(this, props.get(prop.name()));
            }
        }
    }
}
