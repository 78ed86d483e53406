/*
 * Base for activities that wrap each screen's layout in a FrameLayout together with a shared
 * loading image. It also wires up ButterKnife, EventBus, ACache and AppManager. onCreate prepares
 * the shared fields and registers with EventBus before setContentView, which inflates the layout,
 * binds views and then calls initIntentData and then initView. onDestroy undoes the EventBus
 * registration, the view binding and the AppManager entry.
 */
package com.braredex.ucrm;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braredex.ucrm.events.EventBusIp;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.util.ACache;
import com.braredex.ucrm.util.AppManager;
import com.braredex.ucrm.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements EventBusIp {
    public BaseActivity mActivity;
    public App mApp;
    public LayoutInflater mInflater;
    public Resources mResources;
    public String TAG = "";
    public ACache mCache;
    public Unbinder unbinder;
    private FrameLayout parentLinearLayout;
    protected Gson gson;
    private ImageView viewLoading;
    /**
     * Nothing in this class changes it, so every screen takes the status bar branch in
     * setContentView.
     */
    private boolean fitsSystemWindows = true;
    protected RelativeLayout view_container;
    public EventBus mEventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        mActivity = this;
        mApp = App.mApp;
        // Must exist before setContentView runs, because setContentView inflates through it.
        mInflater = LayoutInflater.from(mActivity);
        mResources = getResources();
        mEventBus =  EventBus.getDefault();
        mEventBus.register(this);
        TAG = getClass().getSimpleName();
        // getLayoutId is called here, so a subclass must return a valid layout id by the time
        // super.onCreate runs.
        setContentView(getLayoutId());
        mCache=ACache.get(getApplicationContext());
        AppManager.getAppManager().addActivity(this);

    }

    public abstract int getLayoutId();//具体界面上的资源文件所在的ID，子类实现

    @Override
    public void setContentView(int layoutResID) {


        // Clears the content frame so a second call replaces the layout instead of stacking a new
        // one on top.
        ViewGroup cc = (ViewGroup) this.findViewById(android.R.id.content);
        cc.removeAllViews();
        parentLinearLayout = new FrameLayout(this);
        if (fitsSystemWindows){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the layout draws under a white status bar with dark icons;
                // setFitsSystemWindows then pads the frame so content starts below the bar.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                StatusBarUtil.setStatusBarColor(this, R.color.white);
            }
            parentLinearLayout.setFitsSystemWindows(true);
        }
        cc.addView(parentLinearLayout);
        mInflater.inflate(layoutResID, parentLinearLayout, true);
        // Inflated after the screen layout, so view_container and its loading_view are drawn on
        // top of the screen.
        mInflater.inflate(R.layout.view_container, parentLinearLayout, true);
        viewLoading = (ImageView) findViewById(R.id.loading_view);
        // Binding follows both inflations, so ButterKnife finds views from either layout, and it
        // precedes the two init hooks, so they can use the bound fields.
        unbinder = ButterKnife.bind(this);
        initIntentData();//初始化开启该Activity之前传递过来的数据
        initView();//加载完资源文件后初始化组件
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event is delivered while the activity is torn down.
        mEventBus.unregister(this);
        super.onDestroy();
        unbinder.unbind();
        AppManager.getAppManager().finishActivity(this);

    }

    public abstract void initIntentData(); //初始化开启该Activity之前传递过来的数据

    public abstract void initView();  //加载完资源文件后初始化组件

    /**
     * A null array and null entries are skipped; for example, gone(a, null, b) hides a and b.
     */
    public void gone(View... views) {
        if (views != null && views.length > 0) {
            for (View v : views) {
                if (null != v) v.setVisibility(View.GONE);
            }
        }
    }

    public void visible(View... views) {
        if (views != null && views.length > 0) {
            for (View v : views) {
                if (null != v) v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when loading_view is absent or the activity is finishing.
     */
    public void hideLoadingTips() {
        if (null != viewLoading && !isFinishing()) {
            try {
                viewLoading.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the base_loading GIF through Glide. Unlike hideLoadingTips it makes no null check, so
     * the layout must contain loading_view.
     */
    public void setLoadingTips() {
        viewLoading.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.base_loading).asGif().into(viewLoading);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The four event methods are empty so that subclasses override only the ones they need.
     */
    @Override
    public void onEvent(IEvent event) {
    }

    @Override
    public void onEventMainThread(IEvent event) {
    }

    @Override
    public void onEventBackgroundThread(IEvent event) {
    }

    @Override
    public void onEventAsync(IEvent event) {
    }

}
