/*
 * Decides membership in a chat-kit conversation by whether the current user id appears in its
 * member list.
 */
package com.braredex.ucrm.chatkit.utils;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

public class ConversationHelper {

    /**
     * A conversation the current user is a member of.
     */
    public static boolean isValidConversation(AVIMConversation conversation) {
        // A null conversation or a null member list yields false rather than throwing.
        List<String> members = conversation == null ? null : conversation.getMembers();
        return members != null && members.contains(LCChatKit.getInstance().getCurrentUserId());
    }

    /**
     * The current user has left (deleted) the conversation, or it no longer exists.
     */
    public static boolean isConversationDelByMe(AVIMConversation conversation) {
        return !isValidConversation(conversation);
    }
}
