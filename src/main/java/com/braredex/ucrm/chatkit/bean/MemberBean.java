/*
 * Public-field data holder for one group member: ids, display names, avatars, an identity code
 * with its formatted text, and muted and banned flags.
 */
package com.braredex.ucrm.chatkit.bean;

/**
 * 群成员Bean
 */
public class MemberBean {
    public String avatar;
    public String cust_id;
    public String id;
    public int identity;
    public int identity_flag;
    public String identity_formated;
    public String nickname;
    public String user_id;
    public String username;
    public String userAvatar;
    public String userid;
    public boolean muted;
    public boolean banned;
}
