/*
 * Holds a single nested switchType string; data stays null when the response omits it.
 */
package com.braredex.ucrm.bean.results;

public class RobotUserSwitchResult {


    /**
     * data : {"switchType":"A"}
     */

    //如果switchType不为空,弹窗弹出测试问卷,如果为空则不弹出  A测试问卷 B主动聊天
    public DataEntity data;

    public static class DataEntity {
        public String switchType;
    }
}
