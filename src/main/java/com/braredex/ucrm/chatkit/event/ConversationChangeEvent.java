/*
 * Carries one conversation over the event bus; the constructor stores it without checks.
 */
package com.braredex.ucrm.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.braredex.ucrm.events.IEvent;

public class ConversationChangeEvent implements IEvent {
    public AVIMConversation conversation;

    public ConversationChangeEvent(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
