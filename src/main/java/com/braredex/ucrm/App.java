/*
 * Sets up process-wide services once, when the application process starts. These are logging,
 * emoji support, the stored access token, image loaders, RxJava error hooks, the Retrofit client
 * for API calls, the Weex engine, the LeanCloud push and instant-messaging SDKs and a broadcast
 * receiver. The single instance sits in the static mApp so activities and helpers can reach its
 * public fields, such as ucrmApiService and mAVIMClient. A lifecycle callback keeps created
 * activities in sStack and counts started ones to set isBackground, and each return to the
 * foreground hands a freshly encrypted signature to signCallback. initChatManager opens the chat
 * connection for a client id and announces success over EventBus.
 */
package com.braredex.ucrm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;
import android.util.Log;

import cn.leancloud.chatkit.LCChatKit;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVMixPushManager;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.blankj.utilcode.util.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.braredex.ucrm.activitys.WelcomeActivity;
import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.chatkit.controller.ConversationEventHandler;
import com.braredex.ucrm.chatkit.controller.MessageHandler;
import com.braredex.ucrm.chatkit.event.AVIMClientSuccessEvent;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;
import com.braredex.ucrm.chatkit.message.AVIMHouseMessage;
import com.braredex.ucrm.chatkit.message.AVIMPickupCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMReplyCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMUserCardMessage;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.chatkit.model.CustomUserProvider;
import com.braredex.ucrm.network.AddHeadParamInterceptor;
import com.braredex.ucrm.network.CacheInterceptor;
import com.braredex.ucrm.receiver.CustomReceiver;
import com.braredex.ucrm.service.UcrmApiService;
import com.braredex.ucrm.util.AESCrypt;
import com.braredex.ucrm.util.DeviceUtil;
import com.braredex.ucrm.util.InterceptorUtil;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.util.Toasts;
import com.braredex.ucrm.views.ScrollSeekBar;
import com.braredex.ucrm.weexbase.adapter.ImageAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;

public class App extends MultiDexApplication {
    /**
     * Holds each activity from its creation until its destruction, in creation order; created in
     * initStackManager and maintained by SwitchBackgroundCallbacks.
     */
    public static Stack<Activity> sStack; //AppManager管理类
    public CustomReceiver customReceiver;
    public Retrofit.Builder builder;
    /**
     * Read from MyUtils in onCreate, so it holds whatever token was stored before this launch.
     */
    public AccessTokenResult mTokenResult;
    public UcrmApiService ucrmApiService;
    /**
     * Stays null until the open callback in initChatManager succeeds.
     */
    public AVIMClient mAVIMClient;
    public String installationId;
    public String clientId;
    public boolean isFirstUseApp;
    public SimpleJSCallback IMCallback;
    /**
     * getSignature calls invoke on this at every switch to the foreground; while it is null that
     * call throws, and the exception is caught there.
     */
    public SimpleJSCallback signCallback;
    public boolean isUpdateApp;
    public Boolean isNeedToGuide;
    /**
     * Empty until onCreate fills it with the device UUID.
     */
    public String deviceId = "";
    public static App mApp;
    /**
     * 应用切到后台状态事件,false判断在前台，true为在后台
     */
    public boolean isBackground = false;
    // 已启动的Activity数量，用于判断前后台切换
    public int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.getConfig().setGlobalTag("applog");
        LogUtils.getConfig().setLogSwitch(true);
        deviceId = DeviceUtil.getDeviceUuid(App.this).replace(" ", "");
        // mApp must be set before initRxJava, because the cookie persistor and the cache directory
        // built there read it.
        mApp = this;
        EmojiCompat.Config config = new BundledEmojiCompatConfig(mApp);
        EmojiCompat.init(config);
        mTokenResult = MyUtils.getSingleton().getAccessToken();
        Toasts.register(this);
        // Registers the lifecycle callbacks before any activity exists, so the first activity is
        // stacked and counted.
        initStackManager();
        Fresco.initialize(this);
        initRxJava();
        initWeex();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // All four endpoint types point to the same host, and they are set before LCChatKit.init
        // runs.
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.API, "https://lcapi.service.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.ENGINE, "https://lcapi.service.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.PUSH, "https://lcapi.service.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.RTM, "https://lcapi.service.example");


        // CustomUserProvider supplies the user profiles that the chat kit shows.
        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());
        AVOSCloud.setDebugLogEnabled(true);
        LCChatKit.getInstance().init(this, MyConstants.AVOSCloudId, MyConstants.AVOSCloudKey);
        AVMixPushManager.registerHMSPush(this, "ucrm_hms");
        AVMixPushManager.registerXiaomiPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", "ucrm_mi");
        AVIMClient.setAutoOpen(true); //设置了自动登录功能需要
        PushService.setDefaultPushCallback(this, WelcomeActivity.class); //设置自定义Activity回调
        PushService.setAutoWakeUp(true); //开启自动唤醒功能
        PushService.setDefaultChannelId(this, "public"); //推送频道
        // 消息类型
        AVIMMessageManager.registerAVIMMessageType(AVIMHouseMessage.class);
        // Together with the house message above, these register the custom message classes so that
        // incoming messages of those types decode into them.
        AVIMMessageManager.registerAVIMMessageType(AVIMHintMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMUserCardMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMPickupCardMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMReplyCardMessage.class);
        // 消息处理类
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, new MessageHandler(getApplicationContext()));
        // Lets message queries be answered from the local cache.
        AVIMClient.setMessageQueryCacheEnable(true);
        // Registers something only on Android O and later.
        initReceiver();
        //初始化ImageLoader
        initImageLoader(this);
    }
    /**
     * Configures the global image loader singleton, which must be initialized before any
     * ImageLoader use; worker threads run at NORM_PRIORITY - 2 = 3, and the disk cache is capped
     * at 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public void initImageLoader(Context context){
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(Thread.NORM_PRIORITY-2);
        builder.denyCacheImageMultipleSizesInMemory();//当同一个Uri获取不同大小的图片，缓存到内存的是同一张  默认
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());//用MD5加密对URI加密缓存  默认
        builder.diskCacheSize(50 * 1024 * 1024); // 50 Mb sd卡(本地)缓存的最大值
        // With LIFO the most recently requested image loads first, so images asked for last are
        // not stuck behind older requests.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);//设置图片下载顺序 默认 FIFO
        builder.writeDebugLogs(); // Remove for release app
        ImageLoader.getInstance().init(builder.build());  //全局初始化此配置（设置一个配置类）
    }

    /**
     * Installs the conversation event handler, then opens the chat client for clientId. On success
     * it stores the client, copies the id to ChatConstants.clientId and posts
     * AVIMClientSuccessEvent so subscribers know chat is ready. On failure it only logs, leaving
     * mAVIMClient as it was.
     */
    public void initChatManager(final String clientId) {
        LogUtils.v("id:" + clientId);
        AVIMMessageManager.setConversationEventHandler(ConversationEventHandler.getInstance());
        LCChatKit.getInstance().open(clientId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient mAVIMClient, AVIMException e) {
                if (null == e) {
                    LogUtils.v("---------------------AVIMClient连接成功---------------------");
                    // App.this is required because the callback parameter has the same name as the
                    // field.
                    App.this.mAVIMClient = mAVIMClient;
                    ChatConstants.clientId = clientId;
                    EventBus.getDefault().post(new AVIMClientSuccessEvent());
                } else {
                    LogUtils.v("AVIMClient连接失败:" + e.toString());
                    LogUtils.v("---------------------AVIMClient连接失败---------------------");
                }
            }
        });
    }

    /***
     * 注册广播
     */
    private void initReceiver() {
        // The receiver is registered in code only from Android O on; on earlier versions nothing
        // is registered and customReceiver stays null. Nothing here unregisters it, so it lives as
        // long as the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter();

            filter.addAction("com.uhouzz.UPDATE_STATUS");//安装完返回应用广播
            filter.addAction("android.intent.action.BOOT_COMPLETED");//开机广播
            filter.addAction("android.intent.action.USER_PRESENT");//开解锁广播
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络变化

            customReceiver = new CustomReceiver();
            registerReceiver(customReceiver, filter);
        }

    }

    /**
     * Replaces sStack with an empty stack and registers the callbacks that fill it and track
     * foreground state.
     */
    public void initStackManager() {// AppManager管理类
        sStack = new Stack<>();
        //监听应用切换到后台
        registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());
    }

    /**
     * Initializes the Weex engine with ImageAdapter for images, then registers MyMoudle under the
     * name "event" and ScrollSeekBar as the "priceSeekBar" component so templates can use those
     * names. A WXException from either registration is printed, and startup continues.
     */
    public void initWeex() {
        InitConfig config = new InitConfig.Builder().setImgAdapter(
                new ImageAdapter()).build();
        WXSDKEngine.initialize(this, config);
        try {
            WXSDKEngine.registerModule("event",
                    MyMoudle.class);
            WXSDKEngine.registerComponent(new SimpleComponentHolder(ScrollSeekBar.class,new ScrollSeekBar.Ceator()), false, "priceSeekBar");
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化rxJava
     */
    public void initRxJava() {
        // Installs two global RxJava error reporters that both log under the tag "error", then
        // builds the shared HTTP stack.
        RxJavaHooks.setOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("error", throwable.toString());
            }
        });
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable x) {
                super.handleError(x);
                Log.e("error", x.toString());
            }
        });
        // Cookies persist in shared preferences across restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mApp));
        File httpCacheDirectory = new File(mApp.getCacheDir(), "responses");
        // Caps the response cache at 10 * 1024 * 1024 = 10,485,760 bytes, stored under
        // cacheDir/responses.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        builder =
                new Retrofit.Builder()
                        .baseUrl(MyConstants.UCRM_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(new OkHttpClient.Builder()
                                .cookieJar(cookieJar)
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .addInterceptor(new AddHeadParamInterceptor())
                                .addInterceptor(InterceptorUtil.MoreBaseUrlInterceptor())
                                .addNetworkInterceptor(new CacheInterceptor())
                                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))//线上修改为NONE
                                .cache(cache)
                                .build());
        // Every API call in the app goes through this single service instance; the builder field
        // stays available for building other services on the same client.
        ucrmApiService =
                builder
                        .baseUrl(MyConstants.UCRM_URL)//线上基地址
                        .build()
                        .create(UcrmApiService.class);
    }

    /**
     * 前后台切换
     */
    public class SwitchBackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // count is the number of started activities that have not yet stopped. Going from 0 to
            // 1, as at launch or on return from the home screen, means the app came to the
            // foreground. When one activity opens another, the new one starts before the old one
            // stops, so count goes 1, 2, 1 and no switch is reported.
            if (count == 0) {
                LogUtils.v(">>>>>>>>>>>>>>>>>>>App切到前台");
                getSignature();
                isBackground = false;
            }
            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Going from 1 to 0 means no activity is visible, so the app is marked as in the
            // background.
            count--;
            if (count == 0) {
                LogUtils.v(">>>>>>>>>>>>>>>>>>>App切到后台");
                isBackground = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing the activity on destroy keeps sStack limited to activities that are still
            // alive.
            sStack.remove(activity);
        }
    }

    /**
     * Builds the header string with AESCrypt, encrypts it and passes {"signature_key": encrypted}
     * to signCallback. Any exception, including one raised while invoking the callback, is printed
     * and ignored, so a foreground switch never crashes here.
     */
    public void getSignature() {
        try {
            String headParam = AESCrypt.getHeadString(App.mApp);
            String signature_key = new AESCrypt().encrypt(headParam);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("signature_key", signature_key);
            signCallback.invoke(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
