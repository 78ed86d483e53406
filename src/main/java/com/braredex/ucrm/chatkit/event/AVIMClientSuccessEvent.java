package com.braredex.ucrm.chatkit.event;

import com.braredex.ucrm.events.IEvent;

/**
 * EventBus事件，当AVIMClient初始化成功时执行此事件传递
 */

public class AVIMClientSuccessEvent implements IEvent {
}
