/*
 * Robolectric tests on AppTestBase check app rules one at a time: the string helpers, popping
 * pages off the activity stack, sending API calls to the right host, the offline banner, refusing
 * a chat the user is not in, and turning pushes into notifications. Each test builds its own state
 * with the base's launch, login and idle helpers, and reads results through shadows, the mock
 * servers and the shared backend server.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.bean.PushBody;
import com.braredex.ucrm.activitys.ViewPicActivity;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.util.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;

import localserver.ImServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RulesTest extends AppTestBase {

    @Test
    public void stringChecksTreatNullAsEmptyButNotTheWordNull() {
        // Null and the empty string both count as empty for isKong and isEmpty.
        assertTrue(StringUtils.isKong(null) && StringUtils.isKong("") && StringUtils.isEmpty(null));
        // The literal text "null" and a single space are not empty, so neither helper trims or
        // treats the word specially.
        assertFalse(StringUtils.isEmpty("null") || StringUtils.isKong(" "));
        assertTrue(StringUtils.isNumeric("2001"));
        // isNumeric accepts only all-digit text: letters, empty text and null all give false.
        assertFalse(StringUtils.isNumeric("USER_1001") || StringUtils.isNumeric("") || StringUtils.isNumeric(null));
        // Two nulls count as equal, while a value against null does not.
        assertTrue(StringUtils.isEquals(null, null) && !StringUtils.isEquals("a", null));
    }

    @Test
    public void popToIndexFinishesThatManyPagesFromTheTop() {
        Activity bottom = launch(ViewPicActivity.class, new Intent());
        Activity middle = launch(ViewPicActivity.class, new Intent());
        Activity top = launch(ViewPicActivity.class, new Intent());
        // Three pages are on the stack, so -2 finishes the top two and leaves the bottom page
        // running.
        new MyMoudle().popToIndex(-2);
        assertTrue(top.isFinishing() && middle.isFinishing());
        assertFalse(bottom.isFinishing());
    }

    @Test
    public void eachRequestGoesToTheHostItsHeaderNames() throws Exception {
        MockWebServer uhomes = new MockWebServer();
        uhomes.enqueue(new MockResponse().setBody("{\"error_code\":200}"));
        uhomes.start();
        // The update host is pointed at the mock server before the call is made, so the request
        // can only reach the backend if the routing sends it there.
        MyConstants.UHOMES_URL = uhomes.url("/").toString();
        App.mApp.ucrmApiService.getUpdateInfor(new HashMap<String, String>()).toBlocking().first();
        RecordedRequest request = uhomes.takeRequest();
        uhomes.shutdown();
        // The request arrives at the checkVersion path with no urlname header. The backend's
        // request count of zero shows the call never went to the default host.
        assertEquals("/buser/api/Core/checkVersion", request.getPath());
        assertNull(request.getHeader("urlname"));
        assertEquals(0, backend.server.getRequestCount());
    }

    @Test
    public void losingTheNetworkShowsTheOfflineBanner() throws Exception {
        login("1001");
        MainActivity main = launch(MainActivity.class, new Intent());
        View banner = main.findViewById(R.id.net_status);
        assertEquals(View.GONE, banner.getVisibility());
        // The connectivity service is taken from the main screen after launch, so the banner
        // starts hidden while the network is still up.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The broadcast then reaches the
        // app's receiver, and idle runs it before the banner is checked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aConversationTheUserIsNotInIsRefused() throws Exception {
        // This conversation's members are USER_1002 and 2002, so the logged-in USER_1001 is not
        // one of them.
        ImServer.get().createConversation("conv-other", "别人的会话", Arrays.asList("USER_1002", "2002"), "[]", 0);
        login("1001");
        App.mApp.initChatManager("USER_1001");
        AVChatActivity chat = launch(AVChatActivity.class, new Intent().putExtra(ChatConstants.CONVERSATION_ID, "conv-other"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您不在当前会话中"));
        // Pull to refresh is disabled, so the refused chat cannot load history.
        assertFalse(chat.findViewById(R.id.fragment_chat_srl_pullrefresh).isEnabled());
        // An id the server never created gets the same refusal dialog as one the user is not in.
        launch(AVChatActivity.class, new Intent().putExtra(ChatConstants.CONVERSATION_ID, "conv-gone"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您不在当前会话中"));
    }

    @Test
    public void eachPushGivesOneNotificationThatOpensThatPush() {
        for (String alert : Arrays.asList("您有一个新订单", "订单已取消")) {
            // Each push carries its alert inside the JSON data extra. Idle after each broadcast
            // lets the receiver post before the next push is sent.
            Intent push = new Intent("com.uhouzz.UPDATE_STATUS").putExtra("com.avos.avoscloud.Data", "{\"alert\":\"" + alert + "\"}");
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            idle();
        }
        NotificationManager manager = (NotificationManager) App.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes must leave two notifications, so the second does not replace the first.
        assertEquals(2, shadowOf(manager).size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification's content intent holds a PushBody under pushResult whose alert
            // matches that notification's text. This ties every notification to its own push.
            PushBody push = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("pushResult");
            assertEquals(shadowOf(notification).getContentText().toString(), push.getAlert());
        }
    }
}
