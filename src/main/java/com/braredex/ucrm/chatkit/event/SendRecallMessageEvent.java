/*
 * Wraps the message passed to its constructor; unlike RecallMessageEvent, it does not implement
 * IEvent.
 */
package com.braredex.ucrm.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 消息发送方自己收到的，刚发出去的撤回消息Event
 */

public class SendRecallMessageEvent {
    public AVIMMessage message;

    public SendRecallMessageEvent(AVIMMessage msg) {
        message = msg;
    }
}
