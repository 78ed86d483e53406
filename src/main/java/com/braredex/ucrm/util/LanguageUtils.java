/*
 * Wraps a Context so its resources resolve against the app's chosen language: callers pass their
 * base context through attachBaseContext, which on Android N and later returns a copy with a
 * locale-overriding Configuration and otherwise hands back the original.
 */
package com.braredex.ucrm.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.braredex.ucrm.MyConstants;

import java.util.Locale;

/**
 * application language utils
 */

public class LanguageUtils {

    public static final String CHINESE = "zh";
    public static final String ENGLISH = "en";

    /**
     * attach base context
     * @param context context
     */
    public static Context attachBaseContext(Context context, String language) {
        // Below API 24 no locale is applied here and the context is returned as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        // low version os system set language default
        return context;
    }


    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources res = context.getResources();
        // The locale is built from MyConstants.mLanguage, so a value of "zh" gives Chinese
        // resources.
        Locale locale = new Locale(MyConstants.mLanguage);
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(config);
        return context;
    }
}
