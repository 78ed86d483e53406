/*
 * Checks app behaviour that goes through the seeded backend: reading and switching a staff
 * member's work status, refusing an unknown status, resolving user profiles, and logging out when
 * the backend rejects the token. Each test first logs a seeded customer in, so requests carry that
 * customer's token. It then waits on the main looper until the backend's answer shows in the UI, a
 * toast or the stored data.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.bean.results.ImUserInforResult;
import com.braredex.ucrm.chatkit.utils.ChatUtils;
import com.braredex.ucrm.fragment.ChatMsgListFragment;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.weexbase.HouseToLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

public class BackendTest extends AppTestBase {

    /**
     * Logging in before launch means MainActivity starts with a stored token.
     */
    private MainActivity openMain(String custId) throws Exception {
        login(custId);
        return launch(MainActivity.class, new Intent());
    }

    @Test
    public void workStatusIsReadAndSwitched() throws Exception {
        final MainActivity main = openMain("1002");
        final TextView status = (TextView) main.findViewById(R.id.work_status);
        // Seeded user 1002 starts with the status "休息中", and the mute icon shows while that status
        // holds.
        waitFor("the status read", () -> status.getText().toString().equals("休息中"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mute_status).getVisibility());

        status.performClick();
        // Tapping the status opens a popup, and its work_status item picks the other status.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.work_status).performClick();
        // The label changes before the backend replies; the toast that follows confirms the
        // backend stored the change.
        assertEquals("上班中", status.getText().toString());
        waitFor("the switch stored", () -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AT_WORK", backend.user("USER_1002").getString("staff_status"));
        assertEquals(View.GONE, main.findViewById(R.id.mute_status).getVisibility());
    }

    @Test
    public void anUnknownStatusIsRefused() throws Exception {
        MainActivity main = openMain("1001");
        // The main activity's first fragment is the conversation list, which holds staffNo.
        ChatMsgListFragment list = (ChatMsgListFragment) main.getSupportFragmentManager().getFragments().get(0);
        list.staffNo("SICK", null, null);
        waitFor("the refusal", () -> "切换失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused value leaves 1001's seeded status unchanged.
        assertEquals("AT_WORK", backend.user("USER_1001").getString("staff_status"));
    }

    @Test
    public void usersAreResolvedThroughTheBackendAndTheCurrentUserFromTheLogin() throws Exception {
        AccessTokenResult me = login("1001");
        // The IM client opens under the logged-in IM id, USER_1001.
        App.mApp.initChatManager(me.im_cust_id);
        final AtomicReference<ImUserInforResult.DataEntity> entity = new AtomicReference<>();
        ChatUtils.getUserInfor("2002", new AVCallback<ImUserInforResult.DataEntity>() {
            @Override
            protected void internalDone0(ImUserInforResult.DataEntity dataEntity, AVException e) {
                entity.set(dataEntity);
            }
        });
        final AtomicReference<LCChatKitUser> other = new AtomicReference<>();
        final AtomicReference<LCChatKitUser> self = new AtomicReference<>();
        LCIMProfileCache.getInstance().getCachedUser("2001", callback(other));
        LCIMProfileCache.getInstance().getCachedUser("USER_1001", callback(self));
        // self is not waited on; its assertions rely on its callback having run by the time the
        // other two have.
        waitFor("both users", () -> entity.get() != null && other.get() != null);
        assertEquals("陈女士", entity.get().nickname);
        assertEquals("张先生", other.get().getName());
        // The current user's name and identity come from the login, not from a backend lookup.
        assertEquals("王顾问", self.get().getName());
        assertEquals("置业顾问", self.get().getIdentity_formated());
    }

    private static AVCallback<LCChatKitUser> callback(final AtomicReference<LCChatKitUser> into) {
        return new AVCallback<LCChatKitUser>() {
            @Override
            protected void internalDone0(LCChatKitUser user, AVException e) {
                into.set(user);
            }
        };
    }

    @Test
    public void anUnknownTokenLogsTheAppOut() throws Exception {
        AccessTokenResult token = login("1001");
        // Only the token string changes, so the stored login looks valid until the backend rejects
        // it.
        token.access_token = "expired";
        MyUtils.getSingleton().setAccessToken(token);
        final MainActivity main = launch(MainActivity.class, new Intent());
        // isLogin turning false shows the rejection was handled; follow then opens the activity
        // main started.
        waitFor("the logout", () -> !MyUtils.getSingleton().isLogin());
        Activity next = follow(main);
        assertEquals(HouseToLoginActivity.class, next.getClass());
        assertNull(MyUtils.getSingleton().getAccessToken());
        assertFalse(texts(main).contains("休息中"));
        // The login page's shown texts include its bundle path, dist/js/login.js, which shows that
        // page was rendered.
        assertTrue(texts(next).contains("dist/js/login.js"));
    }
}
