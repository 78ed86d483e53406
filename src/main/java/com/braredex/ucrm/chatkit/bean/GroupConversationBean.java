/*
 * Plain data holder with public fields for one entry in a group list.
 */
package com.braredex.ucrm.chatkit.bean;

/**
 * 群组列表Bean
 */
public class GroupConversationBean {
    public String id;
    public String name;
    public String name_en;
    public String avatar;
}
