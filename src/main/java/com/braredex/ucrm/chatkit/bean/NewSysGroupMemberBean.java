/*
 * Public-field holder for one row of a group member list, with the same fields as MemberBean
 * except username, userAvatar and userid.
 */
package com.braredex.ucrm.chatkit.bean;

/**
 * 群成员列表Bean
 */
public class NewSysGroupMemberBean {
    public String avatar;
    public String cust_id;
    public String id;
    public int identity;
    public int identity_flag;
    public String identity_formated;
    public String nickname;
    public String user_id;
    public boolean muted;
    public boolean banned;
}
