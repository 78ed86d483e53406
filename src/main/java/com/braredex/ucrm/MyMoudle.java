/*
 * Weex module whose `@JSMethod` methods let script pages drive native code. They open native
 * screens, log in and out, open chats and the image viewer, dial numbers, hand back request
 * signatures, toggle loading tips and relay chat status. Each call works through the context of
 * `mWXSDKInstance`. Results travel through `EventBus` events, through `JSCallback` invocations,
 * through the `signCallback` and `IMCallback` fields of `App.mApp`, and through the token held by
 * the `MyUtils` singleton. Login stores the token and chat id that `goToChat`, `updateUserName`
 * and `generateSignature` later read. Several methods drop repeated taps via
 * `AppUtils.isFastClick`, and several catch and log exceptions rather than letting them reach the
 * bridge.
 */
package com.braredex.ucrm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.blankj.utilcode.util.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;
import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.activitys.ViewPicActivity;
import com.braredex.ucrm.bean.Index;
import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.bean.results.ImageResult;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.events.ChangeStatus;
import com.braredex.ucrm.events.LoginOutEvent;
import com.braredex.ucrm.events.NoReadMessage;
import com.braredex.ucrm.events.SaveWXView2PicEvent;
import com.braredex.ucrm.events.UpdataIndexEvent;
import com.braredex.ucrm.events.UpdateOrderListEvent;
import com.braredex.ucrm.util.AESCrypt;
import com.braredex.ucrm.util.AppManager;
import com.braredex.ucrm.util.AppUtils;
import com.braredex.ucrm.util.GlideCacheUtil;
import com.braredex.ucrm.util.ListUtils;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.util.ParamsReflectUtil;
import com.braredex.ucrm.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

/**
 * Methods that cast `getContext()` to `BaseActivity` require the calling page to be hosted in a
 * `BaseActivity`.
 */
public class MyMoudle extends WXModule {

    /**
     * 更换当前Index的TABBar
     */
    @JSMethod
    public void toMainActivity(String params) {
        LogUtils.v("toMainActivity+++");
        // A repeated tap returns silently, without navigating and without telling the script.
        if (AppUtils.isFastClick()) return;
        try {
            // This event is posted before `params` is parsed, so it goes out even if parsing later
            // fails.
            EventBus.getDefault().post(new UpdateOrderListEvent()); // 进入前先刷新订单
            Index index = new Gson().fromJson(params, Index.class);
            Intent intent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
            intent.addCategory(MyConstants.UHCATEGORY);
            // The parsed `index.index` goes under the `POSTION` key that `MainActivity` reads.
            intent.putExtra(MyConstants.POSTION, index.index);
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登陆
     */
    @JSMethod
    public void logout() {
        try {
            // With no instance or context, logout does nothing at all.
            if (mWXSDKInstance != null) {
                if (mWXSDKInstance.getContext() != null) {
                    // The token is cleared before `UpdataIndexEvent` is posted, so its subscribers
                    // already see the logged-out state.
                    MyUtils.getSingleton().removeAccessToken(); // 清除本地服务器token

                    EventBus.getDefault().post(new UpdataIndexEvent()); // index页更新头像信息
                    Fresco.getImagePipeline().clearDiskCaches();
                    GlideCacheUtil.getInstance().clearImageAllCache(mWXSDKInstance.getContext());
                    // Picasso's private `cache` field is read by reflection to clear its memory
                    // cache. If this step throws, the catch skips the rest of logout, including
                    // opening the login page.
                    Cache cache = (Cache) ParamsReflectUtil.getFieldValue(
                            Picasso.with(mWXSDKInstance.getContext().getApplicationContext()), "cache");
                    cache.clear();
                    EventBus.getDefault().post(new NoReadMessage(0));
                    String houseToLogin = MyConstants.REGISTEORLOGIN_JS_URL;
                    Uri uri = Uri.parse(houseToLogin);
                    String scheme = uri.getScheme();
                    Uri.Builder builder = uri.buildUpon();
                    // A path without a scheme, such as the relative login script path, gets `http`
                    // so the view intent carries a scheme.
                    if (TextUtils.isEmpty(scheme)) {
                        builder.scheme("http");
                    }
                    uri = builder.build();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(MyConstants.HOUSETOLOGIN);
                    mWXSDKInstance.getContext().startActivity(intent);
                    // `LoginOutEvent` is posted only after the login page has been started.
                    EventBus.getDefault().post(new LoginOutEvent()); // 发通知清除IM的CallBack
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @JSMethod
    public void annylizeDataWithParams(HashMap<String, Object> params) {

    }

    @JSMethod
    public void appDidFinishLaunching(JSCallback callback) {

    }

    @JSMethod
    public void appNotificationListener(JSCallback callback) {

    }

    @JSMethod
    public void clearCache() {

    }

    @JSMethod
    public void createCounselorSession(String params) {

    }

    @JSMethod
    public void finishHouseToLoginActivity() {

    }

    @JSMethod
    public void goToChat(HashMap<String, Object> params) {
        try {
            // A missing key is treated as empty, not as the text "null".
            String convId = params.get("conv_id") == null ? "" : String.valueOf(params.get("conv_id"));
            // An empty or missing id ends the call quietly, and no screen opens.
            if (StringUtils.isEmpty(convId)) {
                return;
            }
            // The chat client is looked up by the `"USER_"`-prefixed id stored at login in
            // `globalEventWithParamObj`.
            String cust_id = MyUtils.getSingleton().getAccessToken().im_cust_id;
            AVIMClient client = AVIMClient.getInstance(cust_id);
            Intent intent = new Intent(mWXSDKInstance.getContext(), AVChatActivity.class);
            intent.putExtra(ChatConstants.CONVERSATION_ID, convId);
            // The group title is the name of the conversation known to that client.
            intent.putExtra("GROUP_TITLE", client.getConversation(convId).getName());
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @JSMethod
    public void goToConversationList(HashMap<String, Object> params) {

    }

    @JSMethod
    public void goToMarket() {

    }

    @JSMethod
    public void houseToLogin() {

    }

    @JSMethod
    public void houseToLoginActivityExist(JSCallback callback) {

    }

    @JSMethod
    public void log() {

    }

    @JSMethod
    public void log(String log) {

    }

    /**
     * 登录
     */
    @JSMethod
    public void globalEventWithParamObj(String params, JSCallback callback) {
        if (AppUtils.isFastClick()) return;
        // This cast sits outside the try block, so a host that is not a `BaseActivity` lets the
        // `ClassCastException` escape to the bridge.
        BaseActivity mBaseContext = (BaseActivity) mWXSDKInstance.getContext();
        try {
            LogUtils.v("登录数据=");
            Gson gson = new Gson();
            AccessTokenResult tokenResult = gson.fromJson(params, AccessTokenResult.class);
            // The chat id is the customer id with a prefix; for example, `cust_id` 42 gives
            // `"USER_42"`.
            tokenResult.im_cust_id = "USER_" + tokenResult.cust_id;// im用户的CustId
            // The token is stored before the callback fires, so anything the script triggers next
            // already sees the logged-in state.
            MyUtils.getSingleton().setAccessToken(tokenResult);
            String accessToken = tokenResult.access_token;
            Map<String, Object> map = new HashMap<>();
            map.put("access_token", accessToken);
            // The script gets back a map holding only `access_token`.
            callback.invoke(map);
            EventBus.getDefault().post(new UpdataIndexEvent()); // 登录成功。index切头像

            // The activity stack is read before `MainActivity` starts. After the hosting page
            // finishes, the last element of this stack is also finished if the stack holds more
            // than one activity.
            Stack<Activity> activities = AppManager.getAppManager().getActivityStack();

            // Chat is initialised with the same prefixed id that `goToChat` later uses.
            App.mApp.initChatManager(tokenResult.im_cust_id);

            Intent intent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
            intent.putExtra("house_id", "");
            mWXSDKInstance.getContext().startActivity(intent);

            mBaseContext.finish();

            if (ListUtils.getSize(activities) > 1) {
                Activity houseToLoginActivity = activities.get(ListUtils.getSize(activities) - 1);
                houseToLoginActivity.finish();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @JSMethod
    public void openBrowser(Map<String, String> params) {

    }

    @JSMethod
    public void openImagesPhotoBrowser(String params) {
        if (AppUtils.isFastClick()) return;
        try {
            Gson gson = new Gson();
            // `params` is JSON parsed by `Gson` into the image list and the starting index.
            ImageResult imageResult = gson.fromJson(params, ImageResult.class);
            Intent intent = new Intent(mWXSDKInstance.getContext(), ViewPicActivity.class);
            intent.putStringArrayListExtra(MyConstants.OBJECT, imageResult.images);
            intent.putExtra(MyConstants.OBJECT1, imageResult.index);
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @JSMethod
    public void pageBeginViewWithData(HashMap<String, Object> params) {

    }

    @JSMethod
    public void pageEndViewWithData(HashMap<String, Object> params) {

    }

    @JSMethod
    public void payWithParamObj(HashMap<String, Object> params, JSCallback callback) {

    }

    @JSMethod
    public void playHouseVideo(String params) {

    }

    @JSMethod
    public void routerToHouseMap(String params, JSCallback callback) {

    }

    @JSMethod
    public void routerToNearbyMap(String params, JSCallback callback) {

    }

    @JSMethod
    public void routerToVideoPlayer(Map<String, Object> params) {

    }

    /**
     * 修改User名
     */
    @JSMethod
    public void updateUserName(String params) {
        try {
            // This reads the stored token, replaces its nickname with the raw `params` string and
            // saves it back. Any failure, such as having no stored token, is swallowed without a
            // log.
            AccessTokenResult accessTokenResult = MyUtils.getSingleton().getAccessToken();
            accessTokenResult.nickname = params;
            MyUtils.getSingleton().setAccessToken(accessTokenResult);
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void shareMessage(String params) {

    }

    @JSMethod
    public void shareMessageWithPlatform(String params) {

    }

    @JSMethod
    public void startLocationByHand(boolean params, JSCallback callback) {

    }

    @JSMethod
    public void tabBarControllerSelectWithIndex(String params) {

    }

    @JSMethod
    public void thirdPartLogin(String params) {

    }

    @JSMethod
    public void uploadFeedBackImagesCallback(JSCallback callback) {

    }

    @JSMethod
    public void uploadPhoto(String params, JSCallback callback) {

    }

    @JSMethod
    public void wechatAuth(JSCallback callback) {

    }

    /**
     * 打电话
     */
    @JSMethod
    public void call(String params) {
        // `ACTION_DIAL` only opens the dialer with the number filled in and places no call. The
        // string is used as given, so "123" becomes "tel:123". A missing dialer app throws to the
        // caller, since there is no catch here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + params);
        intent.setData(data);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 传递前端需要的AES加密后的字符串
     */
    @JSMethod
    public void generateSignature(JSCallback callback) {
        LogUtils.v("执行这里");
        try {
            // A callback that is not a `SimpleJSCallback` fails this cast; the catch prints it,
            // and the script gets nothing back.
            SimpleJSCallback simpleJSCallback = (SimpleJSCallback) callback;
            AESCrypt aesCrypt = new AESCrypt();
            // The key is the AES encryption of the header string built from the application.
            String signature_key = aesCrypt.encrypt(AESCrypt.getHeadString(App.mApp));
            JSONObject json = new JSONObject();
            json.put("signature_key", signature_key);
            // When no user is logged in, the script gets an empty `access_token` rather than a
            // missing key.
            if (MyUtils.getSingleton().isLogin()) {
                json.put("access_token", MyUtils.getSingleton().getAccessToken().access_token);
            } else {
                json.put("access_token", "");
            }
            callback.invoke(json);
            // The callback is stored on the application only after it has been invoked, and each
            // call replaces the previous one.
            App.mApp.signCallback = simpleJSCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string argument is ignored; only the host activity's loading tips are shown.
     */
    @JSMethod
    public void showProgressView(String string) {
        ((BaseActivity) mWXSDKInstance.getContext()).setLoadingTips();
    }

    /**
     * The string argument is ignored here as well.
     */
    @JSMethod
    public void hideProgressView(String string) {
        ((BaseActivity) mWXSDKInstance.getContext()).hideLoadingTips();
    }

    /**
     * 传递前端需要的view位置信息,转化成bitmap
     */
    @JSMethod
    public void saveImageToAlbumWithRect(Map<String, String> parmas) {
        // The map is forwarded unchanged; the subscriber to `SaveWXView2PicEvent` does the actual
        // capture.
        EventBus.getDefault().post(new SaveWXView2PicEvent(parmas));
    }

    private CountDownLatch countDownLatch;

    /**
     * 回调IM管家在线状态信息
     */
    @JSMethod
    public void changeUserStatusWithParams(final Map<String, String> map) {
        // A null or empty map posts `ChangeStatus(1, false, 0L)`. A map with both keys posts
        // `ChangeStatus(2, …)`. A map holding only one of the keys posts nothing.
        if (map == null || map.isEmpty()) {
            EventBus.getDefault().post(new ChangeStatus(1, false, 0L));
        } else {
            if (map.containsKey("isVacation") && map.containsKey("gmt")) {
                // `Boolean.valueOf` is true only for "true" in any letter case; any other value,
                // including null, gives false.
                Boolean isVacation = Boolean.valueOf(map.get("isVacation"));
                String gmt = map.get("gmt");
                // A missing or blank `gmt` ends the call without posting anything.
                if (gmt == null || StringUtils.isKong(gmt)) {
                    return;
                }
                // A non-numeric `gmt` throws a `NumberFormatException` that is not caught. For
                // example, `isVacation`="TRUE" with `gmt`="1500" posts `ChangeStatus(2, true,
                // 1500)`.
                Long time = Long.valueOf(gmt);
                ChangeStatus changeStatus = new ChangeStatus(2, isVacation, time);
                EventBus.getDefault().post(changeStatus);
            }
        }
    }

    /**
     * IM界面获得的CallBack
     */
    @JSMethod
    public void IMNotice(JSCallback callback) {
        // Each call replaces the stored callback; one that is not a `SimpleJSCallback` throws here
        // uncaught.
        App.mApp.IMCallback = (SimpleJSCallback) callback;
    }

    @JSMethod
    public void popToIndex(int count) {
        // `Math.abs` makes −2 and 2 both call `finishActivity` twice, and 0 calls it not at all.
        // `Integer.MIN_VALUE` stays negative under `abs`, so that value also loops zero times.
        for (int i = 0; i < Math.abs(count); i++) {
            AppManager.getAppManager().finishActivity();
        }
    }

}
