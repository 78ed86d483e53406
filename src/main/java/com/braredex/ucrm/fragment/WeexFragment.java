/*
 * Base fragment that renders an asset Weex script into a LinearLayout container and forwards its
 * lifecycle to the Weex instance. Subclasses supply the layout id, the script path and view setup.
 * onCreateView starts the render, onViewCreated finds the container, and the render callback
 * appends the Weex view to it. refreshPage destroys the instance and renders again. The fragment
 * is on the default EventBus from attach to detach.
 */
package com.braredex.ucrm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.braredex.ucrm.App;
import com.braredex.ucrm.R;
import com.braredex.ucrm.events.EventBusIp;
import com.braredex.ucrm.events.IEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class WeexFragment extends Fragment implements IWXRenderListener, EventBusIp {
    public Context mContext;
    public Resources mResources;  //资源工具
    public LayoutInflater mInflater; //布局解析工具
    public Activity mActivity;
    public Gson mGson; //json工具
    public WeexFragment instance;
    /**
     * Found by the foundfragment id; rendered Weex views are appended here and all removed on
     * refresh.
     */
    public LinearLayout root;
    public WXSDKInstance mWXSDKInstance; //weex实例
    /**
     * Page name for every render: the concrete class name.
     */
    public String tagName;
    public App mApp;
    public TextView title;
    public EventBus mEventBus;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Context ctx) {
        // Registering again while still registered throws in EventBus, so each attach relies on
        // the matching unregister in onDetach.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mActivity = getActivity();
        mContext = ctx;
        mApp = (App) getActivity().getApplication();
        mInflater = LayoutInflater.from(getActivity().getApplicationContext());
        mResources = getResources();
        mGson = new Gson();
        tagName = getClass().getName();
        super.onAttach(ctx);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance = this;
        // With a null parent, layout params on the layout's root element are not applied.
        View v = inflater.inflate(getLayoutId(), null);
        initView(v);
        HashMap<String, Object> options = new HashMap<String, Object>();
        String jsUrl = getJsUrl();
        options.put("bundleUrl", jsUrl);   //这里可以设置js的地址
        // A view made again replaces the instance of the earlier view, which is destroyed first.
        destroyWeexInstance();
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.onActivityCreate();
        // loadAsset reads the script text from app assets at jsUrl; the view arrives later through
        // onViewCreated(WXSDKInstance, View).
        mWXSDKInstance.render(tagName, WXFileUtils.loadAsset(jsUrl, getActivity()), options, null, WXRenderStrategy.APPEND_ASYNC); //渲染weex
        return v;
    }

    /**
     * 在这里填充view容器
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Every subclass layout needs a LinearLayout with this id, or the cast fails or root stays
        // null.
        root = (LinearLayout) v.findViewById(R.id.foundfragment);
    }

    /**
     * 把weex渲染出的视图加入容器
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View v) {
        root.addView(v);
    }

    /**
     * weex刷新
     */
    public void refreshPage() {
        // Requires root, so it works only after onViewCreated; removeAllViews drops the old view,
        // and the new render adds its own when reported.
        destroyWeexInstance();
        createWeexInstance();
        root.removeAllViews();
        LogUtils.v("刷新了-----");
    }

    protected void createWeexInstance() {
        // Does nothing when reached from refreshPage, which has already destroyed the instance.
        destroyWeexInstance();
        // getJsUrl is read again here, so a changed choice, such as MeFragment's after login,
        // takes effect.
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        final String jsUrl = getJsUrl();
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", jsUrl);
        mWXSDKInstance.onActivityCreate();
        mWXSDKInstance.render(tagName, WXFileUtils.loadAsset(jsUrl, getActivity()), options, null, WXRenderStrategy.APPEND_ASYNC);  //渲染weex
    }

    protected void destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            // Cleared first so callbacks from the old instance no longer reach this fragment.
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle step goes to whichever instance is current, including one recreated by
        // refreshPage.
        mWXSDKInstance.onActivityDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWXSDKInstance.onActivityResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mWXSDKInstance.onActivityStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    /**
     * Empty defaults; subclasses override only the delivery mode they need, as MeFragment does
     * with onEventMainThread.
     */
    @Override
    public void onEvent(IEvent iEvent) {

    }

    @Override
    public void onEventMainThread(IEvent iEvent) {

    }

    @Override
    public void onEventAsync(IEvent iEvent) {

    }

    @Override
    public void onEventBackgroundThread(IEvent iEvent) {

    }

    public abstract String getJsUrl();

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onAttach so the bus drops its reference to the detached
        // fragment.
        mEventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    /**
     * Searches the host activity's whole view tree, not just this fragment's view; mActivity is
     * set only in onAttach.
     */
    public View findViewById(int id) {
        return mActivity.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Skips a null array and null entries: gone(a, null, b) hides a and b and frees their layout
     * space.
     */
    public void gone(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same null handling as gone.
     */
    public void visible(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.VISIBLE);
            }
        }
    }

}
