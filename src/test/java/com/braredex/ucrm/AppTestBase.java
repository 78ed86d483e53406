/*
 * Sets up each Robolectric test with a seeded backend that the app's URLs point to, an empty
 * activity stack and granted permissions, and tears all of it down afterwards. Activities start
 * through launch, which records their controllers, so stopReplacements can end them and comeBackTo
 * or controllerOf can drive them. follow turns an activity's latest startActivity into a launched
 * activity. idle and waitFor let a test wait on the main looper, and texts reads what is on
 * screen.
 */
package com.braredex.ucrm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.util.AppManager;
import com.braredex.ucrm.util.AppUtils;
import com.braredex.ucrm.util.MyUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.Backend;
import localserver.Seed;
import rx.plugins.RxJavaPlugins;

/**
 * Starts the seeded IM and backend replacements, points the app at them, and drives activities
 * as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The running seeded backend, for tests that check what the app stored.
     */
    protected Backend backend;
    /**
     * Every controller launch created, in launch order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startReplacements() throws Exception {
        // Both service URLs point at the same local backend.
        backend = Seed.start();
        MyConstants.UCRM_URL = backend.url();
        MyConstants.UHOMES_URL = backend.url();
        MyConstants.isMute = false;
        AppManager.getAppManager().getActivityStack().clear();
        // Robolectric restarts the clock for each test, while AppUtils keeps the last click time.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE keeps the current time minus it a large positive number without
        // overflowing, so any interval measured from it is huge.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopReplacements() throws Exception {
        for (ActivityController<?> controller : controllers) {
            try {
                // A controller whose activity has already finished throws here; that is ignored so
                // the remaining controllers are still torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
        }
        // Reset so RxJava hooks set during one test do not carry over to the next.
        RxJavaPlugins.getInstance().reset();
        backend.shutdown();
    }

    /** Saves a seeded user's login as the login page does. */
    protected AccessTokenResult login(String custId) throws Exception {
        // The seeded login JSON becomes the token; the IM id is the customer id prefixed with
        // USER_, so 1001 gives USER_1001.
        AccessTokenResult token = new Gson().fromJson(Seed.loginJson(custId), AccessTokenResult.class);
        token.im_cust_id = "USER_" + custId;
        MyUtils.getSingleton().setAccessToken(token);
        return token;
    }

    protected <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        // setup takes the activity through create, start and resume; idling then runs what those
        // steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Leaves the activity and comes back to it, as when a screen it opened closes. */
    protected void comeBackTo(Activity activity) {
        controllerOf(activity).pause().stop().restart().resume();
        idle();
    }

    /** The controller that drives the activity, for a test that destroys or recreates it. */
    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " was not launched here");
    }

    /** Starts the activity the given one started last, resolving an implicit intent as the system does. */
    @SuppressWarnings("unchecked")
    protected Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each call to follow takes the next
        // started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            // An implicit intent is resolved through the package manager, and the test fails when
            // nothing matches.
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                fail("nothing resolves " + intent);
            }
            name = info.activityInfo.name;
        }
        return launch((Class<Activity>) Class.forName(name), intent);
    }

    /** Drags a finger 190 pixels down from near the view's top left corner, through the window. */
    protected static void pullDown(Activity activity, View from) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The finger starts 50 px right of and 10 px below the view's corner, moves to 100 and
        // then 200 px down, and lifts at 200: a drag of 190 px over 150 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, at[0] + 50, at[1] + 200, 0));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass on the main looper until the condition holds (the backend answers on its own
     * threads).
     */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing looper time by 100 ms and sleeping 10 ms of real time
        // for backend threads: 50 s of looper time and at least 5 s of real time before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews count, collected depth first in child order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        // Starts from the activity's decor view, so dialogs and popups in their own windows are
        // not read.
        return texts(activity.getWindow().getDecorView());
    }
}
