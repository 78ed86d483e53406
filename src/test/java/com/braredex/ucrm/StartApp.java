/*
 * Runs one launch of the app from the launcher and walks through the screens it opens. Each screen
 * is captured as a numbered PNG and its texts are printed, so the output keeps the order the
 * screens appeared in. The permission step first denies the three permissions, so the splash finds
 * them missing. It then grants whatever the splash asked for and replays the result callback. The
 * optional login goes through the same module method the JS bridge calls, with a WXSDKInstance
 * built on the current screen.
 */
package com.braredex.ucrm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.braredex.ucrm.activitys.WelcomeActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import localserver.Seed;

/**
 * The start (not part of the test suite): Robolectric is the app's host here. It taps the icon,
 * lets the splash's 2 s pass, allows the permissions asked for, follows every screen the app
 * starts, and prints and saves (target/start/*.png) each one. Given a seeded user
 * (-Dstart.user=1001), it then logs in as the login page's JS does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    /**
     * Counts the screens captured so far; show pre-increments it, so the first file is numbered 1.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        // Denied up front so that, if the splash checks these permissions, it finds them missing
        // and asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show(screen);
        // Advances the main looper's clock by two seconds, running the splash's tasks that were
        // posted with delays inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null when the splash made no request; in that case the granting block is skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            // Robolectric only records a permission request and never answers it. The test
            // therefore grants the permissions in the shadow application and also delivers an
            // all-granted result to the activity itself.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        screen = follow(screen);
        show(screen);
        // Defaults to empty, which skips the login part entirely.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            MyMoudle module = new MyMoudle();
            // No Weex page creates the module here, so it is handed an instance built on the
            // current screen before the event is sent.
            module.mWXSDKInstance = new WXSDKInstance(screen);
            // The callback only prints what the module reports back.
            module.globalEventWithParamObj(Seed.loginJson(user), new SimpleJSCallback(value -> System.out.println("JS got " + value)));
            final Activity main = follow(screen);
            // The wait ends when the screen shows more than eight texts, which is taken as the
            // conversation list having filled in. The lambda captures main, not screen, because
            // screen is reassigned and so is not effectively final.
            waitFor("the conversations", () -> texts(main).size() > 8);
            show(main);
        }
    }

    /**
     * Draws the window's decor view into a bitmap of its laid-out size; the native graphics mode
     * set on the class is what makes the pixels real. createBitmap throws if the view has a zero
     * width or height.
     */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Builds a path relative to the working directory, for example
        // target/start/2-HouseToLoginActivity.png for the second screen shown. mkdirs does nothing
        // when the folder already exists.
        File png = new File("target/start/" + (++shown) + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect, because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts(activity) + " -> " + png);
    }
}
