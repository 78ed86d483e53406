/*
 * Wraps the given message; ConversationEventHandler posts it after a message update query
 * succeeds.
 */
package com.braredex.ucrm.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.braredex.ucrm.events.IEvent;

/**
 * 消息撤回Event
 */

public class RecallMessageEvent implements IEvent {
    public AVIMMessage message;

    public RecallMessageEvent(AVIMMessage msg) {
        message = msg;
    }
}
