// Stand-in for the IM cloud SDK's AVOSCloud (not served): records the service hosts; no network is used.
package com.avos.avoscloud;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class AVOSCloud {
    public enum SERVER_TYPE { API, ENGINE, PUSH, RTM }

    public static Context applicationContext;
    public static final Map<SERVER_TYPE, String> servers = new EnumMap<>(SERVER_TYPE.class);
    public static boolean debugLogEnabled;

    public static void setServer(SERVER_TYPE type, String host) {
        servers.put(type, host);
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }
}
