/*
 * Checks where the splash leads after a launcher start. With no saved login it opens the Weex
 * login page; after logging in as the seeded user 1001 it opens the main screen with the seeded
 * conversations. Both tests go through startFromIcon, which launches the splash, lets two seconds
 * of main-looper time pass and returns the activity the splash started.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.activitys.WelcomeActivity;
import com.braredex.ucrm.weexbase.HouseToLoginActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestBase {
    private Activity startFromIcon() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity splash = launch(WelcomeActivity.class, launcher);
        // Two seconds of looper time let the splash's delayed step run before the next activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(splash);
    }

    @Test
    public void withoutSavedLoginTheSplashOpensTheLoginPage() throws Exception {
        Activity next = startFromIcon();
        assertEquals(HouseToLoginActivity.class, next.getClass());
        // The bundle path appears among the page's texts, which shows which JS page it is loading.
        assertTrue(texts(next).contains("dist/js/login.js"));
    }

    @Test
    public void withSavedLoginTheSplashOpensTheMainScreenWithTheConversations() throws Exception {
        login("1001");
        final Activity main = startFromIcon();
        assertEquals(MainActivity.class, main.getClass());
        // The conversations arrive after the screen starts, so the test waits for one of them
        // before checking the rest.
        waitFor("the seeded conversations", () -> texts(main).contains("客服组"));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("张先生的咨询", "陈女士的咨询")));
    }
}
