/*
 * Two public fields with plain setters; nothing here builds or checks the "@" text or the id.
 */
package com.braredex.ucrm.chatkit.bean;

/**
 * A member picked with "@": memberName is "@" + nickname + " ", memberId the IM id.
 */
public class GroupMemberBean {
    public String memberName;
    public String memberId;

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
