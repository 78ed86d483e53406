/*
 * A single public field holds the reply text; there is no logic.
 */
package com.braredex.ucrm.bean;

/**
 * A quick-reply item.
 */
public class QuickReplyBean {
    public String content;
}
