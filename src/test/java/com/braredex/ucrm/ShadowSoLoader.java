/*
 * A Robolectric shadow that takes over SoLoader.init. It ignores both the context and the flags,
 * and only switches SoLoader into its own test mode, so the image library can initialize without
 * any native loader being set up.
 */
package com.braredex.ucrm;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco.initialize calls SoLoader.init, which needs ApplicationInfo.nativeLibraryDir (null under
 * Robolectric: NullPointerException in ApplicationSoSource). Use SoLoader's own test mode instead.
 * Registered for every test in robolectric.properties (shadows=...).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
