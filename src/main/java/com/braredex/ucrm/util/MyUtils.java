/*
 * Keeps the login token: it is serialized to JSON under MyConstants.USER_INFO in SPUtils
 * preferences and mirrored in App.mApp.mTokenResult. getAccessToken re-reads and re-parses the
 * stored JSON on each call, and isLogin builds on it.
 */
package com.braredex.ucrm.util;

import com.google.gson.Gson;
import com.braredex.ucrm.App;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.bean.results.AccessTokenResult;

public class MyUtils {
    
    /**
     * volatile lets the double-checked lock in getSingleton publish a fully built instance.
     */
    private static volatile MyUtils mMyUtils;
    
    private MyUtils(){}
    //获取单例
    public static MyUtils getSingleton(){
        if(null == mMyUtils){
            synchronized (MyUtils.class){
                if(null == mMyUtils){
                    mMyUtils = new MyUtils();
                }
            }
        }
        return mMyUtils;
    }

    public void setAccessToken(AccessTokenResult mTokenResult) {
        try {
            App.mApp.mTokenResult = mTokenResult;
            String userInfoStr = new Gson().toJson(mTokenResult);
            SPUtils.setParam(App.mApp.getApplicationContext(),MyConstants.USER_INFO,userInfoStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeAccessToken() {
        try {
            SPUtils.remove(App.mApp.getApplicationContext(),MyConstants.USER_INFO);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public AccessTokenResult getAccessToken() {
        try {
            // A parse error is caught, logged and turns into a null result; a parsed token also
            // overwrites the copy held on App.
            String userInfoStr = (String) SPUtils.getParam(App.mApp.getApplicationContext(),MyConstants.USER_INFO,"");
            AccessTokenResult mTokenResult = new Gson().fromJson(userInfoStr,AccessTokenResult.class);
            App.mApp.mTokenResult = mTokenResult;
            return mTokenResult;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean isLogin() {
        try {
            AccessTokenResult token = getAccessToken();
            // Logged in only when a token was read back and StringUtils.isKong reports its
            // access_token as false.
            return null != token && !StringUtils.isKong(token.access_token);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void logout() {
        try {
            // Unlike removeAccessToken, logout also clears the in-memory copy on App.
            App.mApp.mTokenResult = null;
            SPUtils.remove(App.mApp.getApplicationContext(),MyConstants.USER_INFO);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
