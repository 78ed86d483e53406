/*
 * Reads stable device and app identifiers for request headers and signing.
 */
package com.braredex.ucrm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID as a UUID; never null.
     */
    public static String getDeviceUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into "null", so a UUID is always produced. The
        // same id always maps to the same name-based UUID.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }

    /**
     * The manifest's versionCode as text.
     */
    public static String getAppVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found reports version "0" instead of throwing.
            return "0";
        }
    }
}
