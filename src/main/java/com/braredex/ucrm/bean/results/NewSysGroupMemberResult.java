/*
 * Holds a members reply as nested classes with private fields and getters only: a result wraps an
 * optional DataBean, which wraps an optional member list. GroupsDetailActivity checks error_code
 * and both levels for null before using the list.
 */
package com.braredex.ucrm.bean.results;

import java.util.List;

/**
 * Members of an IM conversation (mapi/ImConversation/info); error_code 0 is success.
 */
public class NewSysGroupMemberResult {
    private int error_code;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MembersBean> members;

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Per member: an id, display data, and identity and staff status, each readable only
         * through its getter.
         */
        public static class MembersBean {
            private String id;
            private String nickname;
            private String avatar;
            private int identity_flag;
            private String identity_formated;
            private String staff_status_formated;
            private String staff_status_color;

            public String getId() { return id; }
            public String getNickname() { return nickname; }
            public String getAvatar() { return avatar; }
            public int getIdentity_flag() { return identity_flag; }
            public String getIdentity_formated() { return identity_formated; }
            public String getStaff_status_formated() { return staff_status_formated; }
            public String getStaff_status_color() { return staff_status_color; }
        }
    }
}
