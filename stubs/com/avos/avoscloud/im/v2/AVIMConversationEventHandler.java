// Replacement for the IM cloud SDK's conversation event handler: no-op defaults.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public abstract class AVIMConversationEventHandler {
    /**
     * No-op here; in the SDK this and the next three methods are abstract.
     */
    public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
    }

    public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
    }

    public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
    }

    public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
    }

    public void onMessageUpdated(AVIMClient client, AVIMConversation conversation, AVIMMessage message) {
    }

    public void onInfoChanged(AVIMClient client, AVIMConversation conversation, JSONObject attr, String operator) {
    }
}
