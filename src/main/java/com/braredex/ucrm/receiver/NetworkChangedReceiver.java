/*
 * On each connectivity broadcast, asks NetUtil for the current network type and posts a
 * CheckNetStatusEvent on the default EventBus with that type as a string. Types 1, 2 and 3 send
 * "1", "2" and "3", with logs naming Wi-Fi for 1 and mobile data for 2 and 3, and -1 sends "-1".
 */
package com.braredex.ucrm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.braredex.ucrm.events.CheckNetStatusEvent;
import com.braredex.ucrm.util.NetUtil;

import de.greenrobot.event.EventBus;

public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int apnType = NetUtil.getAPNType(context);
        if (apnType != -1) {
            switch (apnType) {
                case 3:
                    LogUtils.v("打开了移动网络");
                    EventBus.getDefault().post(new CheckNetStatusEvent("3"));
                    break;
                case 2:
                    LogUtils.v("打开了移动网络");
                    EventBus.getDefault().post(new CheckNetStatusEvent("2"));
                    break;
                case 1:
                    LogUtils.v("打开了WIFI");
                    EventBus.getDefault().post(new CheckNetStatusEvent("1"));
                    break;
                // Any other value besides -1 posts no event, so subscribers keep the last state
                // they received.
                default:
                    break;
            }
        } else {
            LogUtils.v("断网了");
            EventBus.getDefault().post(new CheckNetStatusEvent("-1"));

        }
    }
}
