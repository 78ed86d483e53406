/*
 * Carries one at-mention id in the public atId field, which starts null.
 */
package com.braredex.ucrm.chatkit.event;

/**
 * 消息接受方，被@Event
 * 注意：这个类并没有实现IEvent接口
 */

public class ReciverAtInfoEvent {
    public String atId;
}
