/*
 * Logs the user out: it drops the stored token, clears the Fresco, Glide and Picasso image caches,
 * resets index and unread-message state via EventBus, and opens the login page through a VIEW
 * intent. Every step runs inside one try block, so a failure stops the remaining steps and is only
 * logged.
 */
package com.braredex.ucrm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.events.LoginOutEvent;
import com.braredex.ucrm.events.NoReadMessage;
import com.braredex.ucrm.events.UpdataIndexEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class LoginUtil {
    /**
     * 退出登陆
     */
    public static void logout(Context mContext){
        if(null != mContext){
            try {
                MyUtils.getSingleton().removeAccessToken();
                EventBus.getDefault().post(new UpdataIndexEvent());
                Fresco.getImagePipeline().clearDiskCaches();
                GlideCacheUtil.getInstance().clearImageAllCache(mContext);
                clearPicassoDiskCache(mContext);
                Picasso picasso = Picasso.with(mContext.getApplicationContext());
                // Picasso's memory cache is reached through its private field named "cache"; if
                // the lookup returns null, cache.clear() throws and control jumps to the catch,
                // skipping every later step.
                Cache cache = (Cache) ParamsReflectUtil.getFieldValue(picasso, "cache");
                cache.clear();
                //隐藏message小红点
                EventBus.getDefault().post(new NoReadMessage(0));
                Uri uri = Uri.parse(MyConstants.REGISTEORLOGIN_JS_URL);
                String scheme = uri.getScheme();
                Uri.Builder builder = uri.buildUpon();
                // A URL without a scheme gets "http", so the intent carries a full URI that an
                // activity can match.
                if(TextUtils.isEmpty(scheme)){
                    builder.scheme("http");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        builder.build());
                // The category narrows which activity receives the VIEW intent.
                intent.addCategory(MyConstants.HOUSETOLOGIN);
                mContext.startActivity(intent);
                EventBus.getDefault().post(new LoginOutEvent());
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    private static void clearPicassoDiskCache(Context mContext){
        // Targets the "picasso-cache" folder under the app's internal cache directory.
        File file = new File(mContext.getCacheDir(),"picasso-cache");
        String cacheDir = file.getPath();
        deleteFileOrDirectory(cacheDir);
    }


    public static void deleteFileOrDirectory(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        try {
            File file = new File(url);
            if(!file.exists()) return;
            // Recursion deletes every file in the tree; directories themselves are only emptied
            // and left in place.
            if(file.isDirectory()){
                File[] files = file.listFiles();
                for(int i=0;i<files.length;i++){
                    deleteFileOrDirectory(files[i].getAbsolutePath());
                }
            }else{
                file.delete();
                LogUtils.v("+++delete cache...");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



}
