/*
 * Receives IM messages from the LeanCloud SDK and fans each one out. A message passes only when it
 * is a typed message with an id, addressed to the current ChatKit user. It then refreshes the
 * sender's profile, records the conversation in the item cache, goes onto the event bus and
 * updates the unread total. It also reaches the registered IM callback and, while the app is in
 * the background and unmuted, the notification bar.
 */
package com.braredex.ucrm.chatkit.controller;

import android.content.Context;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.braredex.ucrm.App;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.chatkit.event.ImTypeMessageEvent;
import com.braredex.ucrm.chatkit.utils.MessageUtils;
import com.braredex.ucrm.chatkit.utils.NotificationUtils;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.events.NoReadMessage;

import de.greenrobot.event.EventBus;

/**
 * Hands every incoming message of the current user on: profile cache, conversation cache, the
 * list and the open chat, the unread count, the Weex IM page and, in the background, a
 * notification.
 */
public class MessageHandler extends AVIMMessageHandler {
    private final Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        // Drops null messages, those without an id, untyped ones, and ones for a client other than
        // the logged-in user.
        if (message == null || message.getMessageId() == null || !(message instanceof AVIMTypedMessage)
                || !client.getClientId().equals(LCChatKit.getInstance().getCurrentUserId())) {
            return;
        }
        AVIMTypedMessage typedMessage = (AVIMTypedMessage) message;
        MessageUtils.updateUserInfor(typedMessage);
        // The conversation goes into the cache before the count below, so postUnreadCount includes
        // it.
        LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId(), message.getTimestamp());

        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.conversation = conversation;
        event.message = typedMessage;
        EventBus.getDefault().post(event);

        int unread = postUnreadCount(client);

        // One preview text serves both as the callback's content and as the notification text.
        CharSequence shorthand = Utils.getMessageShorthand(context, typedMessage, 0, null, false);
        if (App.mApp.IMCallback != null) {
            JSONObject json = new JSONObject();
            json.put("conv_id", conversation.getConversationId());
            json.put("content", shorthand.toString());
            json.put("unread", unread);
            App.mApp.IMCallback.invoke(json);
        }
        if (App.mApp.isBackground && !MyConstants.isMute) {
            NotificationUtils.showNotification(context, conversation.getConversationId(), conversation.getName(), shorthand);
        }
    }

    /** Posts, and returns, the number of unread messages in the listed conversations. */
    public static int postUnreadCount(AVIMClient client) {
        int unread = 0;
        // Sums over the cached conversation list: two conversations with 2 and 3 unread give 5.
        for (String id : LCIMConversationItemCache.getInstance().getSortedConversationList()) {
            unread += client.getConversation(id).getUnreadMessagesCount();
        }
        // MainActivity uses this number to show or hide its unread dot.
        EventBus.getDefault().post(new NoReadMessage(unread));
        return unread;
    }
}
