/*
 * Robolectric UI tests of the app's own screens, run against the local backend and IM server. They
 * cover the splash's permission flow, the work-status header and popup on the main screen, rows
 * and the long-press menu in a chat, the Weex price range component, and logout. Tests that need a
 * user log in through the base class first. They then drive views directly with clicks, touch
 * events or module calls, and wait on the main looper until the expected texts appear. Backend
 * records are edited before login, so the very first read already carries the changes.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.activitys.WelcomeActivity;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.message.AVIMHouseMessage;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.views.PointView;
import com.braredex.ucrm.views.RangeSeekBar;
import com.braredex.ucrm.views.ScrollSeekBar;
import com.braredex.ucrm.weexbase.HouseToLoginActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import localserver.ImServer;

public class UiTest extends AppTestBase {
    /**
     * The three permissions the splash is expected to ask for. Their order matters, because result
     * arrays are matched to permissions by index.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Denies all three permissions, launches the splash with a plain MAIN intent and runs two
     * seconds of looper time. Callers then check whether the splash requested the permissions or
     * showed its explanation first.
     */
    private WelcomeActivity splashAskingPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);
        WelcomeActivity splash = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void aDeniedPermissionShowsTheWarningWhoseButtonClosesTheSplash() {
        WelcomeActivity splash = splashAskingPermissions();
        // A request must have been recorded before a result is delivered to it.
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        // Only WRITE_EXTERNAL_STORAGE is denied here; a single denial among grants is expected to
        // bring up the warning dialog.
        splash.onRequestPermissionsResult(0, ASKED, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Reads whatever dialog was shown last, so a dialog opened later than the warning would be
        // checked instead.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains(splash.getString(R.string.allow_permissions_to_run_apps)));
        // Confirming must finish the splash; isFinishing reports this before the activity is
        // destroyed.
        dialog.findViewById(R.id.warn_confirm).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterAnEarlierDenialTheSnackbarAsksAgain() {
        // Marks the camera as refused earlier, which leads the splash to show its explanation
        // instead of asking right away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        WelcomeActivity splash = splashAskingPermissions();
        // No request yet, because the explanation comes first.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertTrue(texts(splash).contains(splash.getString(R.string.allow_permissions_to_run_apps)));
        clickText(splash.getWindow().getDecorView(), "完成");
        // The action asks for all three permissions again, not only the one that was refused.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
    }

    /**
     * Searches depth-first for a TextView whose text equals the label and clicks it, returning
     * what performClick reported. A match whose click goes unhandled returns false, so the
     * parent's loop moves on to later siblings. A plain view that does not match also yields
     * false.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // The instanceof test in the loop condition keeps non-group views from ever reaching the
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void onLeaveThePopupGreysTheOtherRowsAndTheDotIsRed() throws Exception {
        backend.user("USER_1002").put("staff_status", "BE_ON_LEAVE");
        // leave_end_date is in seconds since the epoch; now plus 3600 means the leave is still
        // running when the screen reads it.
        backend.user("USER_1002").put("leave_end_date", System.currentTimeMillis() / 1000 + 3600);
        login("1002");
        MainActivity main = launch(MainActivity.class, new Intent());
        final TextView status = (TextView) main.findViewById(R.id.work_status);
        waitFor("the leave read", () -> status.getText().toString().equals("休假中"));
        assertEquals(0xFFFF5A5F, ((PointView) main.findViewById(R.id.point)).getColor());
        // Clicking the status opens the popup, which Robolectric records as the application's
        // latest popup window.
        status.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // This is the popup's own work_status row, found inside the popup rather than in the
        // header.
        assertFalse(popup.findViewById(R.id.work_status).isEnabled());
        // Drawables are compared by the resource they were created from, not by their pixels.
        assertEquals(R.drawable.bg_6gray, shadowOf(((ImageView) popup.findViewById(R.id.work_status_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_6red, shadowOf(((ImageView) popup.findViewById(R.id.work_status_iv3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leaveThatEndsAfterTheMainScreenIsGoneCrashesNothing() throws Exception {
        backend.user("USER_1002").put("staff_status", "BE_ON_LEAVE");
        // The leave ends 30 seconds from now, inside the 40 seconds idled after the screen is
        // destroyed.
        backend.user("USER_1002").put("leave_end_date", System.currentTimeMillis() / 1000 + 30);
        login("1002");
        MainActivity main = launch(MainActivity.class, new Intent());
        final TextView status = (TextView) main.findViewById(R.id.work_status);
        waitFor("the leave read", () -> status.getText().toString().equals("休假中"));
        // The test passes as long as nothing throws while idling past the leave's end after pause,
        // stop and destroy.
        controllerOf(main).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
    }

    /**
     * Logs in as 1001, starts the chat manager for USER_1001 and opens the chat on conv-zhang, in
     * that order. The receive tests then push messages into that conversation through the IM
     * server.
     */
    private AVChatActivity openChat() throws Exception {
        login("1001");
        App.mApp.initChatManager("USER_1001");
        return launch(AVChatActivity.class, new Intent().putExtra(ChatConstants.CONVERSATION_ID, "conv-zhang"));
    }

    @Test
    public void aReceivedHouseCardShowsItsRow() throws Exception {
        final AVChatActivity chat = openChat();
        AVIMHouseMessage house = new AVIMHouseMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("title", "学府花园两居室");
        attrs.put("currency_sign", "¥");
        attrs.put("price_formated", "3000");
        attrs.put("lease_unit", "月");
        attrs.put("sub_title", "近地铁");
        attrs.put("house_id", 42);
        house.setAttrs(attrs);
        // Sent from 2001, another user, so it arrives as a received message.
        house.setFrom("2001");
        ImServer.get().send("conv-zhang", house, System.currentTimeMillis());
        // The expected price line is currency_sign, price_formated, a slash, lease_unit and a
        // trailing 起: ¥, 3000, / and 月 give ¥3000/月起.
        waitFor("the house card", () -> texts(chat).contains("¥3000/月起"));
        assertTrue(texts(chat).containsAll(java.util.Arrays.asList("学府花园两居室", "近地铁")));
    }

    @Test
    public void theLongPressMenuOfAReceivedTextOnlyCopiesItWithThePhoneNumberMasked() throws Exception {
        final AVChatActivity chat = openChat();
        AVIMTextMessage text = new AVIMTextMessage();
        // The row is expected to hide the middle four digits, so 13812345678 appears as
        // 138****5678.
        text.setText("我的电话13812345678");
        text.setAttrs(new HashMap<String, Object>());
        text.setFrom("2001");
        ImServer.get().send("conv-zhang", text, System.currentTimeMillis());
        waitFor("the masked text", () -> texts(chat).contains("我的电话138****5678"));
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.fragment_chat_rv_chat);
        // The last child is taken as the newest row, the text just received; long-pressing its
        // content view opens the menu dialog.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.chat_left_text_tv_content).performLongClick();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choice_list);
        // A received text offers a single menu entry, the copy action.
        assertEquals(1, menu.getChildCount());
        menu.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // What lands on the clipboard is the masked text, not the number as it was sent.
        assertEquals("我的电话138****5678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void thePriceSeekBarLabelFollowsTheThumbs() throws Exception {
        Activity page = launch(HouseToLoginActivity.class, new Intent());
        // Builds the component from the Weex registry entry priceSeekBar, with an instance on the
        // page and null for the other two arguments.
        ScrollSeekBar bar = (ScrollSeekBar) WXSDKEngine.components.get("priceSeekBar").createInstance(new WXSDKInstance(page), null, null);
        Map<String, String> props = new HashMap<>();
        props.put("dollar", "$");
        props.put("minNumber", "0");
        props.put("maxNumber", "1000");
        bar.updateProperties(props);
        LinearLayout host = bar.getHostView();
        TextView label = (TextView) host.getChildAt(0);
        // With no thumb moved yet, the label reads Any.
        assertEquals("Price: Any", label.getText().toString());
        RangeSeekBar<?> seekBar = (RangeSeekBar<?>) host.getChildAt(1);
        // A fixed 1048 by 72 layout gives touches a width to map against; without it the width
        // would be zero.
        seekBar.layout(0, 0, 1048, 72);
        long now = SystemClock.uptimeMillis();
        // Down at x 1030 grabs the right-hand thumb near the end of the bar. Moving it to x 524,
        // half of 1048, brings the maximum to 500 out of the 0 to 1000 range.
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1030, 36, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 524, 36, 0));
        // This label uses a full-width colon, unlike the ASCII colon in Price: Any.
        assertEquals("Price：$500 or Less", label.getText().toString());
        // A one-slot array lets the callback lambda store the value it receives.
        final Object[] touched = new Object[1];
        bar.touchEnd(new SimpleJSCallback(value -> touched[0] = value));
        // The expected 500 is boxed as an Integer, so this passes only if maxValue is reported as
        // an Integer, not a Long or Double.
        assertEquals(500, ((Map<?, ?>) touched[0]).get("maxValue"));
    }

    @Test
    public void logoutClearsTheLoginAndCachesAndOpensTheLoginPage() throws Exception {
        login("1001");
        MainActivity main = launch(MainActivity.class, new Intent());
        // A callback is set first so that clearing it on logout can be observed.
        App.mApp.IMCallback = new SimpleJSCallback(value -> { });
        MyMoudle module = new MyMoudle();
        module.mWXSDKInstance = new WXSDKInstance(main);
        module.logout();
        // Called before the checks so that whatever logout posted has already run.
        idle();
        assertNull(App.mApp.IMCallback);
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_message_dot).getVisibility());
        // The next activity the main screen started must be the login page.
        assertEquals(HouseToLoginActivity.class, follow(main).getClass());
        assertFalse(com.braredex.ucrm.util.MyUtils.getSingleton().isLogin());
    }
}
