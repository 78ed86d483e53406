/*
 * Event pairing one group member to mention with the list of all members, both assigned directly.
 */
package com.braredex.ucrm.events;

import com.braredex.ucrm.chatkit.bean.GroupMemberBean;

import java.util.List;

public class GroupAtMemeberEvent implements IEvent {

    // 需要被@的人
    public GroupMemberBean bean;

    // 所有成员列表
    public List<GroupMemberBean> groupMemberBeanList;
}
