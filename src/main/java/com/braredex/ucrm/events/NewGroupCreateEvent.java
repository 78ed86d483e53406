package com.braredex.ucrm.events;

/**
 * 建群成功后发送这个event
 */
public class NewGroupCreateEvent implements IEvent {
}
