// Replacement for the IM cloud SDK's conversation query: the client's conversations on the ImServer.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.List;

import localserver.ImServer;

public class AVIMConversationsQuery {
    private final AVIMClient client;
    private int limit = 10;
    private boolean withLastMessages;

    AVIMConversationsQuery(AVIMClient client) {
        this.client = client;
    }

    /**
     * Only switches whether each found conversation's getLastMessage returns anything; nothing is
     * fetched.
     */
    public AVIMConversationsQuery setWithLastMessagesRefreshed(boolean refreshed) {
        withLastMessages = refreshed;
        return this;
    }

    public AVIMConversationsQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void findInBackground(AVIMConversationQueryCallback callback) {
        List<AVIMConversation> result = new ArrayList<>();
        for (ImServer.Conv conv : ImServer.get().conversationsOf(client.getClientId())) {
            if (result.size() == limit) {
                break;
            }
            AVIMConversation conversation = client.getConversation(conv.id);
            conversation.lastMessageRefreshed = withLastMessages;
            result.add(conversation);
        }
        callback.internalDone(result, null);
    }
}
