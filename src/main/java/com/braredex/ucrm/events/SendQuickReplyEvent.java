/*
 * Event with one public QuickReplyBean field and no constructor, so senders assign it.
 */
package com.braredex.ucrm.events;

import com.braredex.ucrm.bean.QuickReplyBean;

public class SendQuickReplyEvent implements IEvent {
    public QuickReplyBean bean;
}
