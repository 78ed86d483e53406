/*
 * Holds an access token, signature, contact, role and department details, and a nested Service.
 * country_code is numeric, while cust_id and im_cust_id are strings.
 */
package com.braredex.ucrm.bean.results;

import com.braredex.ucrm.bean.Service;

public class AccessTokenResult {

    public String access_token;
    public String signature;
    public String mobile;
    public String email;
    public String nickname;
    public String role_name;
    public String dept_name;
    public String avatar;
    public String cust_id;
    public String im_cust_id;
    public String customerServiceId;
    public int country_code;
    public Service service;
    public String identity_formated;
}
