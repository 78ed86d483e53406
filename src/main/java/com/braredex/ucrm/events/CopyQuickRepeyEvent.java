/*
 * Event with one public content string and no constructor, so senders assign it directly.
 */
package com.braredex.ucrm.events;

/**
 * 快捷回复内容的复制
 */
public class CopyQuickRepeyEvent implements IEvent {
    public String content;
}
