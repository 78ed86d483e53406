// Replacement for the IM cloud SDK's conversation: one client's view of a conversation held by the
// in-process ImServer. Callbacks arrive on the main thread.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessageUpdatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.Date;
import java.util.List;

import localserver.ImServer;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;
    boolean lastMessageRefreshed = true;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    private ImServer.Conv conv() {
        return ImServer.get().conversation(conversationId);
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        return conv() == null ? null : conv().name;
    }

    public List<String> getMembers() {
        return conv() == null ? null : conv().members;
    }

    public Object getAttribute(String key) {
        return conv() == null ? null : conv().attributes.get(key);
    }

    public Date getCreatedAt() {
        return conv() == null ? null : new Date(conv().createdAt);
    }

    public AVIMMessage getLastMessage() {
        List<AVIMMessage> last = ImServer.get().messages(conversationId, null, Long.MAX_VALUE, 1);
        return !lastMessageRefreshed || last.isEmpty() ? null : last.get(0);
    }

    public int getUnreadMessagesCount() {
        Integer count = conv() == null ? null : conv().unread.get(client.getClientId());
        return count == null ? 0 : count;
    }

    public long getLastReadAt() {
        return conv() == null ? 0 : conv().markOfOthers(conv().readAt, client.getClientId());
    }

    public long getLastDeliveredAt() {
        return conv() == null ? 0 : conv().markOfOthers(conv().deliveredAt, client.getClientId());
    }

    public void read() {
        ImServer.get().read(conversationId, client.getClientId());
    }

    /**
     * Loads nothing here; it only reports an AVIMException when the ImServer has no such
     * conversation, whereas the SDK reloads the conversation's data from the server.
     */
    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        callback.internalDone(null, conv() == null ? new AVIMException("no conversation " + conversationId) : null);
    }

    public void quit(AVIMConversationCallback callback) {
        ImServer.get().leave(conversationId, client.getClientId());
        callback.internalDone(null, null);
    }

    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(20, callback);
    }

    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        callback.internalDone(ImServer.get().messages(conversationId, null, Long.MAX_VALUE, limit), null);
    }

    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        callback.internalDone(ImServer.get().messages(conversationId, msgId, timestamp, limit), null);
    }

    /**
     * Same as queryMessages in this stub, while the SDK skips its local cache and asks the server.
     */
    public void queryMessagesFromServer(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(limit, callback);
    }

    /**
     * The option argument is ignored here; in the SDK it carries settings such as receipt and
     * transient flags.
     */
    public void sendMessage(AVIMMessage message, AVIMMessageOption option, AVIMConversationCallback callback) {
        message.setFrom(client.getClientId());
        callback.internalDone(null, ImServer.get().send(conversationId, message, System.currentTimeMillis()));
    }

    public void updateMessage(AVIMMessage oldMessage, AVIMMessage newMessage, AVIMMessageUpdatedCallback callback) {
        AVIMMessage updated = ImServer.get().update(conversationId, oldMessage, newMessage, client.getClientId());
        callback.internalDone(updated, updated == null ? new AVIMException("no message " + oldMessage.getMessageId()) : null);
    }
}
