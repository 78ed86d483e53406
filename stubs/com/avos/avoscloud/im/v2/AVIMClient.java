// Replacement for the IM cloud SDK's client: one per client id, talking to the in-process ImServer.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    public static boolean autoOpen;
    public static boolean messageQueryCacheEnabled;

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** The open client of that id, or null. */
    public static synchronized AVIMClient getOpenClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.open ? client : null;
    }

    /** Drops every client (a new session of the app's process). */
    public static synchronized void closeAll() {
        clients.clear();
    }

    public static void setAutoOpen(boolean auto) {
        autoOpen = auto;
    }

    /**
     * Only stored in this stub, whereas the SDK uses it to cache message query results locally.
     */
    public static void setMessageQueryCacheEnable(boolean enable) {
        messageQueryCacheEnabled = enable;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Marks the client open and reports success at once, with no connection or login, unlike the
     * SDK, which connects to the server and can fail.
     */
    public void open(AVIMClientCallback callback) {
        open = true;
        callback.internalDone(this, null);
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    public AVIMConversationsQuery getConversationsQuery() {
        return new AVIMConversationsQuery(this);
    }
}
