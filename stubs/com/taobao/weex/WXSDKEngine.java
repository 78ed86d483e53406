// Plain stand-in for Weex's engine: keeps the config and records modules and components by name.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.SimpleComponentHolder;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    public static InitConfig config;
    public static IActivityNavBarSetter activityNavBarSetter;
    public static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    public static final Map<String, SimpleComponentHolder> components = new HashMap<>();

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (TextUtils.isEmpty(name) || clazz == null) {
            throw new WXException("Invalid module " + name);
        }
        modules.put(name, clazz);
        return true;
    }

    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names) throws WXException {
        for (String name : names) {
            if (TextUtils.isEmpty(name) || holder == null) {
                throw new WXException("Invalid component " + name);
            }
            components.put(name, holder);
        }
        return true;
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }
}
