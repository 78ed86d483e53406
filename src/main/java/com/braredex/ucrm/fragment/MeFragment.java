/*
 * Weex page fragment that picks its script by login state and rebuilds itself when an
 * UpdataIndexEvent arrives on the main thread. Rendering, lifecycle forwarding and the other event
 * hooks come from WeexFragment.
 */
package com.braredex.ucrm.fragment;

import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.events.EventBusIp;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.events.UpdataIndexEvent;
import com.braredex.ucrm.util.MyUtils;

public class MeFragment extends WeexFragment implements IWXRenderListener, EventBusIp {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weex;
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public String getJsUrl() {
        // Read on every render, so a refresh after login or logout switches between the two
        // scripts.
        return MyUtils.getSingleton().isLogin() ? MyConstants.ME_JS_URL : MyConstants.REGISTEORLOGIN_JS_URL;
    }

    @Override
    public void onEventMainThread(IEvent iEvent) {
        if (iEvent instanceof UpdataIndexEvent) {
            refreshPage();
        }
    }
}
