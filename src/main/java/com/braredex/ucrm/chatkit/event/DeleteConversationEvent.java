/*
 * The public conversation field starts null and must be set before the event is posted.
 */
package com.braredex.ucrm.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.braredex.ucrm.events.IEvent;

/**
 * 删除会话
 */
public class DeleteConversationEvent implements IEvent {
    public AVIMConversation conversation;
}
