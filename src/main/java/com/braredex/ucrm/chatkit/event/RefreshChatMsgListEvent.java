package com.braredex.ucrm.chatkit.event;

import com.braredex.ucrm.events.IEvent;

/**
 * 刷新ChatKit消息列表的Event
 */

public class RefreshChatMsgListEvent implements IEvent {
}
