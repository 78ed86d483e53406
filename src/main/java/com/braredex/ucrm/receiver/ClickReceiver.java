/*
 * Broadcast receiver for taps on push notifications. getIntent packs a PushBody under the
 * "pushResult" extra. onReceive reads that body, whether the app's task is running and two stored
 * ids, but only the login check decides what happens: a logged-in user gets the app relaunched
 * through its launcher intent.
 */
package com.braredex.ucrm.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.braredex.ucrm.App;
import com.braredex.ucrm.BuildConfig;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.bean.PushBody;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.util.SPUtils;

import java.util.List;

public class ClickReceiver extends BroadcastReceiver{

    public static Intent getIntent(Context context, PushBody pushResult){
        Intent intent = new Intent(context, ClickReceiver.class);
        intent.putExtra("pushResult",pushResult);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions are caught and logged, so a failure here does not propagate out of onReceive.
        try {

            PushBody  pushResult=intent.getParcelableExtra("pushResult");
            boolean isAppRunning=isAppRunning(App.mApp,BuildConfig.APPLICATION_ID);
            // Appending "" turns whatever SPUtils.getParam returns into a String.
            String instanceId=SPUtils.getParam(App.mApp,MyConstants.mInstanceId,"")+"";
            String callbackId=SPUtils.getParam(App.mApp,MyConstants.mCallbackId,"")+"";
            if(MyUtils.getSingleton().isLogin()){
                Intent launchIntent=context.getPackageManager().getLaunchIntentForPackage
                        (context.getPackageName());
                // NEW_TASK is needed to start an activity from a receiver context;
                // RESET_TASK_IF_NEEDED brings an existing task forward instead of stacking a fresh
                // copy.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);

            }


        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }
    /**
     * Sent as the "location" extra when the launcher is opened from the background.
     */
    public final int orderListIndex=1;

    /**
     * If the app is running, the caller's intent is started in a new task. Otherwise the launcher
     * intent is started with location 1, mCanSwitch and backgroundApp set to true, and the order
     * status and id, so the opened screen can act on them.
     */
    private void toStudyOrderDetail(Context context, boolean isAppRunning, Intent intent, int orderStatus, String orderId){
        if(isAppRunning){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            Intent homeIntent= context.getPackageManager().getLaunchIntentForPackage
                    (context.getPackageName());
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.putExtra("location", orderListIndex);

            homeIntent.putExtra("mCanSwitch", true);
            homeIntent.putExtra("backgroundApp", true);
            homeIntent.putExtra("msgType", orderStatus);
            homeIntent.putExtra("orderId", orderId);
            context.startActivity(homeIntent);
        }
    }

    /**
     * Scans up to 100 running tasks and returns true when any task's base activity belongs to
     * packageName; an empty list gives false. Since API 21, getRunningTasks may return only the
     * caller's own tasks.
     */
    public boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

        if (list.size() <= 0) {
            return false;
        }

        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }

        }
        return false;
    }
}
