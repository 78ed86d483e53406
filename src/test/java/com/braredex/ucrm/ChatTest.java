/*
 * Drives the chat screens against the IM replacement and the seeded backend. It covers the
 * conversation list, opening a chat, sending text, audio and mentions, recall, deleting a
 * conversation, background notifications, and how the message adapter binds unusual messages.
 * Tests reach the list through openMain, which logs in as 1001 and waits for its three seeded
 * conversations, or go straight to a chat through openChat, which opens the IM client itself.
 * Server-side changes are made on ImServer and observed in the UI with waitFor, and stored state
 * is read back from ImServer.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.braredex.ucrm.activitys.GroupsDetailActivity;
import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.adapter.MultipleItemAdapter;
import com.braredex.ucrm.chatkit.event.AVIMClientSuccessEvent;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;
import com.braredex.ucrm.chatkit.message.AVIMHouseMessage;
import com.braredex.ucrm.chatkit.message.AVIMPickupCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMUserCardMessage;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.chatkit.utils.MessageUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import localserver.ImServer;

public class ChatTest extends AppTestBase {

    /**
     * Waits until the three conversations that 1001 belongs to have rows before tests read them.
     */
    private MainActivity openMain() throws Exception {
        login("1001");
        final MainActivity main = launch(MainActivity.class, new Intent());
        waitFor("the list", () -> conversationNames(main).size() >= 3);
        return main;
    }

    private AVChatActivity openChat(String convId, String title) throws Exception {
        login("1001");
        // The IM client is opened here directly, since no MainActivity runs in these tests.
        App.mApp.initChatManager("USER_1001");
        // The conversation id picks the chat, and GROUP_TITLE carries its title.
        Intent intent = new Intent().putExtra(ChatConstants.CONVERSATION_ID, convId).putExtra("GROUP_TITLE", title);
        return launch(AVChatActivity.class, intent);
    }

    static List<String> conversationNames(Activity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Only rows laid out as children are read, in screen order; rows without a name view are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.conversation_item_tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static AVIMMessage lastMessage(String convId) {
        // Asks for at most one message with Long.MAX_VALUE as the bound; get(0) throws if the
        // conversation has none.
        List<AVIMMessage> messages = ImServer.get().messages(convId, null, Long.MAX_VALUE, 1);
        return messages.get(0);
    }

    private void send(AVChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_bar_et_content)).setText(text);
        chat.findViewById(R.id.input_bar_btn_send).performClick();
        // Idling lets the work queued by the click finish before the test reads stored messages.
        idle();
    }

    @Test
    public void listShowsTenConversationsNewestFirstAndMoreOnLoad() throws Exception {
        // Nine extra conversations with timestamps 1000 to 1008, older than the seeded ones, make
        // twelve conversations in all.
        for (int i = 0; i < 9; i++) {
            ImServer.get().createConversation("extra-" + i, "会话" + i, Arrays.asList("USER_1001", "2001"), "[]", 1000L + i);
        }
        final MainActivity main = openMain();
        final XRecyclerView list = (XRecyclerView) main.findViewById(R.id.recyclerView);
        // A page holds ten: the three seeded conversations, then extra-8 down to extra-2.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("陈女士的咨询", "张先生的咨询", "客服组", "会话8"), conversationNames(main).subList(0, 4));
        list.scrollToPosition(9);
        // Scrolling to the last row loads the remaining two, extra-1 and extra-0.
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void tapOpensTheChatWithItsMessagesAndTheMembersNames() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Row 1 is conv-zhang, second in the seeded order.
        list.getChildAt(1).performClick();
        final Activity chat = follow(main);
        assertEquals(AVChatActivity.class, chat.getClass());
        // Member names appear as name-identity once the group members load.
        waitFor("names from the group members", () -> texts(chat).contains("张先生-普通客户"));
        assertTrue(texts(chat).containsAll(Arrays.asList("张先生的咨询", "你好，我想看一下学校附近的房子", "您好，请问您的预算是多少？")));
    }

    @Test
    public void sentTextIsStoredAndReachesTheOtherMember() throws Exception {
        final AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        send(chat, "下午三点可以看房");
        AVIMMessage stored = lastMessage("conv-zhang");
        assertEquals("下午三点可以看房", ((AVIMTextMessage) stored).getText());
        assertEquals("USER_1001", stored.getFrom());
        // 2001's unread count in conv-zhang is 2 after this single send.
        assertEquals(Integer.valueOf(2), ImServer.get().conversation("conv-zhang").unread.get("2001"));
        // The store is read straight after the send, while the row is waited for.
        waitFor("the sent row", () -> texts(chat).contains("下午三点可以看房"));
    }

    @Test
    public void otherMembersMessageArrivesLiveAndMovesItsConversationUp() throws Exception {
        final MainActivity main = openMain();
        AVIMTextMessage text = new AVIMTextMessage();
        text.setText("明天换我值班");
        text.setFrom("USER_1002");
        // Sent on the server side, so it reaches the app through the IM client as a live message
        // from USER_1002.
        ImServer.get().send("conv-staff", text, System.currentTimeMillis());
        waitFor("the conversation on top", () -> conversationNames(main).get(0).equals("客服组"));
        assertTrue(texts(main).contains("明天换我值班"));
        // The new message leaves conv-staff unread, so the messages tab dot shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_message_dot).getVisibility());
    }

    @Test
    public void theMessagesTabsDotShowsWhileConversationsHoldUnreadMessages() throws Exception {
        MainActivity main = openMain();
        View dot = main.findViewById(R.id.main_tab_message_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Opening each of the three rows reads its conversation, and each follow consumes that
        // row's intent.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
            assertEquals(AVChatActivity.class, follow(main).getClass());
        }
        // Coming back resumes the list, which now finds no unread messages and hides the dot.
        comeBackTo(main);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void recallTurnsTheMessageIntoTheHintOnBothSides() throws Exception {
        final AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        send(chat, "发错了");
        waitFor("the sent row", () -> texts(chat).contains("发错了"));
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.fragment_chat_rv_chat);
        View bubble = null;
        // Finds the chat_right_text content view holding the sent text; if none matches, bubble
        // stays null and the long click throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = (TextView) rows.getChildAt(i).findViewById(R.id.chat_right_text_tv_content);
            if (content != null && content.getText().toString().equals("发错了")) {
                bubble = content;
            }
        }
        bubble.performLongClick();
        // The long press opens a dialog whose first choice is recall.
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choice_list);
        assertEquals("撤回", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        waitFor("the hint", () -> texts(chat).contains("你撤回了一条消息"));
        AVIMMessage stored = lastMessage("conv-zhang");
        assertTrue(stored instanceof AVIMHintMessage);
        assertEquals("USER_1001", stored.getFrom());
        // The stored message becomes a hint from the sender with type "3", the type the adapter
        // test below also gives a recall hint.
        assertEquals("3", ((AVIMHintMessage) stored).getAttrs().get("type"));
    }

    @Test
    public void atPicksAMemberIntoTheTextAndTheMentionList() throws Exception {
        AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        EditText input = (EditText) chat.findViewById(R.id.input_bar_et_content);
        // Typing @ opens the member picker, and follow launches it.
        input.getText().append("@");
        final Activity members = follow(chat);
        assertEquals(GroupsDetailActivity.class, members.getClass());
        final RecyclerView list = (RecyclerView) members.findViewById(R.id.groups_detail_members);
        // conv-zhang has two members, so two rows show once they load.
        waitFor("the members", () -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("张先生")) {
                // Tapping 张先生's order button picks him, finishes the picker and puts "@张先生 " into
                // the input.
                list.getChildAt(i).findViewById(R.id.group_menber_order).performClick();
            }
        }
        assertTrue(members.isFinishing());
        assertEquals("@张先生 ", input.getText().toString());
        input.getText().append("请确认");
        chat.findViewById(R.id.input_bar_btn_send).performClick();
        idle();
        // The mention list holds the picked member's id, 2001, not his name.
        assertEquals(Arrays.asList("2001"), lastMessage("conv-zhang").getMentionList());
    }

    @Test
    public void audioGoesOutAndShowsItsRow() throws Exception {
        final AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        // A three-byte temporary file is the recording the event points at.
        File recording = File.createTempFile("voice", ".amr");
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        // Posting the bottom bar's record event, with path, duration 3 and conversation id, sends
        // the audio as the bar would.
        EventBus.getDefault().post(new LCIMInputBottomBarRecordEvent(recording.getPath(), 3, "conv-zhang"));
        // Read without waiting, so the audio must be stored while the event is posted.
        AVIMMessage stored = lastMessage("conv-zhang");
        assertTrue(stored instanceof AVIMAudioMessage);
        assertEquals(recording.getPath(), ((AVIMAudioMessage) stored).getLocalFilePath());
        waitFor("the audio row", () -> chat.findViewById(R.id.chat_item_audio_duration) != null);
    }

    @Test
    public void aLongPressDeletesTheConversationFromTheList() throws Exception {
        final MainActivity main = openMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Row 0 is conv-chen, the newest seeded conversation.
        list.getChildAt(0).performLongClick();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choice_list);
        menu.getChildAt(0).performClick();
        waitFor("the row gone", () -> !conversationNames(main).contains("陈女士的咨询"));
        // Deleting leaves the conversation on the server with USER_1001 removed from its members.
        assertEquals(Arrays.asList("USER_1002", "2002"), ImServer.get().conversation("conv-chen").members);
    }

    @Test
    public void inTheBackgroundAMessageNotifiesUnlessMuted() throws Exception {
        openMain();
        // Marks the app as in the background, so incoming messages raise notifications.
        App.mApp.isBackground = true;
        NotificationManager manager = (NotificationManager) App.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        MyConstants.isMute = true;
        sendFromZhang("在吗？");
        // While muted, the first message raises no notification.
        assertEquals(0, shadowOf(manager).size());
        MyConstants.isMute = false;
        sendFromZhang("看到请回复");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("看到请回复", shadowOf(notification).getContentText().toString());
        // The notification's intent opens the chat for conv-zhang.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("conv-zhang", opens.getStringExtra(ChatConstants.CONVERSATION_ID));
    }

    private static void sendFromZhang(String content) {
        // No message id; the timestamp comes from the wall clock.
        AVIMTextMessage text = received(new AVIMTextMessage(), null);
        text.setText(content);
        ImServer.get().send("conv-zhang", text, System.currentTimeMillis());
    }

    /** A message from 张先生 (2001) in conv-zhang with the given id and attrs (key, value, ...). */
    private static <T extends AVIMTypedMessage> T received(T message, String id, Object... attrs) {
        Map<String, Object> map = new HashMap<>();
        // attrs must alternate String keys and values; an odd count throws when reading the last
        // key's missing value.
        for (int i = 0; i < attrs.length; i += 2) {
            map.put((String) attrs[i], attrs[i + 1]);
        }
        message.setMessageId(id);
        message.setFrom("2001");
        message.setConversationId("conv-zhang");
        message.setTimestamp(System.currentTimeMillis());
        message.setAttrs(map);
        return message;
    }

    @Test
    public void aRecalledMessageThatIsAlsoAnUpdateIsDroppedFromABatchAndAlone() throws Exception {
        AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        // m-1 asks to be updated, and m-2 is the recall hint for it (type "3", recalledMessage
        // m-1).
        AVIMTextMessage update = received(new AVIMTextMessage(), "m-1", "needUpdate", "1");
        AVIMHintMessage recall = received(new AVIMHintMessage(), "m-2", "type", "3", "recalledMessage", "m-1");
        MultipleItemAdapter adapter = new MultipleItemAdapter(chat);
        // The adapter gets the pair as one batch and then m-1 on its own, and must still hold a
        // single row.
        adapter.addMessageList(new ArrayList<AVIMMessage>(Arrays.asList(update, recall)));
        adapter.addMessage(update);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aSenderProfileWithANumericIdIsTakenFromTheMessage() throws Exception {
        final AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        // The sender profile comes in the attrs with a numeric id, 2001 as an Integer.
        AVIMTextMessage text = received(new AVIMTextMessage(), null, "id", 2001, "nickname", "张先生", "avatar", "http://img/zhang.png");
        text.setText("我也想看房");
        // The numeric id comes back as the string "2001".
        assertEquals("2001", MessageUtils.getUserInfoFromMsg(text).getUserId());
        ImServer.get().send("conv-zhang", text, System.currentTimeMillis());
        waitFor("the row", () -> texts(chat).contains("我也想看房"));
    }

    @Test
    public void aRecycledCardRowOpensOnlyItsOwnLink() throws Exception {
        AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.fragment_chat_rv_chat);
        MultipleItemAdapter adapter = new MultipleItemAdapter(chat);
        // The rows pair up by view type: a house card with a house id, then a house list card with
        // neither link nor id; a pickup card with a link, then one without.
        adapter.setMessageList(Arrays.<AVIMMessage>asList(
                received(new AVIMHouseMessage(), "h-1", "title", "学府花园两居室", "house_id", 42),
                received(new AVIMHouseMessage(), "h-2", "type", "house_list", "sub_title", "学校附近房源"),
                received(new AVIMPickupCardMessage(), "p-1", "title", "接机", "link", "http://card/1"),
                received(new AVIMPickupCardMessage(), "p-2", "title", "送机")));
        int[] tapped = {R.id.chat_left_layout_content, R.id.all};
        for (int i = 0; i < 2; i++) {
            // Each holder is created for the first card of a pair and then bound to the second, as
            // a recycled row is.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(2 * i));
            adapter.onBindViewHolder(holder, 2 * i);
            adapter.onBindViewHolder(holder, 2 * i + 1);
            // The house row's content or the pickup row's all view is tapped, and it must start
            // nothing, since the card now bound has no link of its own; a link left from the first
            // binding would start an activity.
            holder.itemView.findViewById(tapped[i]).performClick();
            assertNull(shadowOf(chat).getNextStartedActivity());
        }
    }

    @Test
    public void aCardOfTheOtherAppWhileItIsNotInstalledCrashesNothing() throws Exception {
        final AVChatActivity chat = openChat("conv-zhang", "张先生的咨询");
        // From here, starting an activity that nothing resolves throws, as on a device without the
        // target app.
        shadowOf(App.mApp).checkActivities(true);
        ImServer.get().send("conv-zhang", received(new AVIMUserCardMessage(), null, "cardUserId", "2002", "cardUsername", "陈女士"), System.currentTimeMillis());
        ImServer.get().send("conv-zhang", received(new AVIMHouseMessage(), null, "title", "学府花园两居室", "house_id", 42), System.currentTimeMillis());
        waitFor("the cards", () -> texts(chat).containsAll(Arrays.asList("陈女士", "学府花园两居室")));
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.fragment_chat_rv_chat);
        // The last two rows are the two cards just sent.
        for (int i = rows.getChildCount() - 2; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).findViewById(R.id.chat_left_layout_content).performClick();
        }
        // Reaching this line shows the taps threw nothing.
        assertEquals(AVChatActivity.class, chat.getClass());
    }

    @Test
    public void aPullBeforeTheImIsOpenCrashesNothing() throws Exception {
        // The item cache holds conv-zhang even though the IM client is not open.
        LCIMConversationItemCache.getInstance().insertConversation("conv-zhang", 1);
        // No login, so the IM is not open yet, as in the moments before it opens.
        MainActivity main = launch(MainActivity.class, new Intent());
        // The pull runs the list refresh; with no client it shows no rows and throws nothing.
        pullDown(main, main.findViewById(R.id.recyclerView));
        assertEquals(0, conversationNames(main).size());
    }

    @Test
    public void whenTheServerListsNoConversationsTheListEmpties() throws Exception {
        final MainActivity main = openMain();
        for (String id : Arrays.asList("conv-zhang", "conv-chen", "conv-staff")) {
            // On the server, 1001 leaves all three seeded conversations.
            ImServer.get().conversation(id).members.remove("USER_1001");
        }
        // The client-success event makes the list query the server again.
        EventBus.getDefault().post(new AVIMClientSuccessEvent());
        waitFor("the empty list", () -> conversationNames(main).isEmpty());
    }
}
