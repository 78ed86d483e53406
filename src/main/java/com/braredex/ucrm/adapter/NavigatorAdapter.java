/*
 * Navigation-bar setter for Weex pages that acts on no request. Every method ignores its parameter
 * and returns false. The constructor stores the activity and the Weex instance in public fields,
 * and the WEEX category string is exposed as a public constant.
 */
package com.braredex.ucrm.adapter;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

public class NavigatorAdapter implements IActivityNavBarSetter{
    public Activity mActivity;
    public WXSDKInstance mInstance;
    public static final String WEEX ="com.ucrm.android.intent.category.WEEX";
    public NavigatorAdapter(Activity activity,WXSDKInstance app){
        this.mActivity = activity;
        this.mInstance = app;
    }
    /**
     * push and pop, like the bar-item and title methods below, leave the navigation bar unchanged
     * for any param, null included.
     */
    @Override
    public boolean push(String param) {
        return false;
    }

    @Override
    public boolean pop(String param) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String param) {
        return false;
    }
}
