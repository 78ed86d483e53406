/*
 * Flat user result fields. leave_end_date is a long, and cust_id here is an int, while
 * AccessTokenResult keeps cust_id as a String.
 */
package com.braredex.ucrm.bean.results;

public class UserInfoResult {

    public String staff_status;
    public long leave_end_date;
    public String access_token;
    public String signature;
    public String mobile;
    public String email;
    public String nickname;
    public String role_name;
    public String dept_name;
    public String avatar;
    public int country_code;
    public int cust_id;
}
