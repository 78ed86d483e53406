/*
 * EventBus event that pairs a typed message with its conversation; both public fields start null.
 */
package com.braredex.ucrm.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.braredex.ucrm.events.IEvent;

public class ImTypeMessageEvent implements IEvent {

    public AVIMConversation conversation;
    public AVIMTypedMessage message;

}
