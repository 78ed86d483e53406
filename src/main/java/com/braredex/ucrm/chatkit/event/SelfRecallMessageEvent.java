package com.braredex.ucrm.chatkit.event;

import com.braredex.ucrm.events.IEvent;

/**
 * 消息接收方收到的撤回消息Event
 */
public class SelfRecallMessageEvent implements IEvent {}
