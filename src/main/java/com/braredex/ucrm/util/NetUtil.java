/*
 * Sorts the active network from ConnectivityManager into the codes getAPNType documents, using the
 * transport type and, for mobile, the radio subtype.
 */
package com.braredex.ucrm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    /**
     * -1 no network, 1 WIFI, 2 fast mobile (3G or better), 3 slow mobile.
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subtype = info.getSubtype();
            // GPRS, EDGE and CDMA count as slow mobile; every other mobile subtype, unknown ones
            // included, counts as fast.
            return subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                    || subtype == TelephonyManager.NETWORK_TYPE_CDMA ? 3 : 2;
        }
        // A connected network that is neither WiFi nor mobile, such as Ethernet, falls through to
        // 0.
        return 0;
    }
}
