/*
 * Flat, mutable profile record whose public fields are bound by name from a response. Almost every
 * value, including flags, times and confirmations, is held as a String. Only nameEditFlag and sum
 * are ints, and favourites and promotion info are nested objects.
 */
package com.braredex.ucrm.bean;

import java.util.List;

public class UserInfo {


    public String can_find;
    public String identity;
    public String profileimgurl;
    public String emergency_relation;
    public String personal_email;
    public String introduction;
    public String family_name;
    public String emergency_phone;
    public String nickname;
    public String emailconfirmed;
    public String identity_desc;
    public String country;
    public String enrolment_time;
    public String tag;

    /**
     * An int, unlike the String flags around it, so an absent value reads as 0.
     */
    public int nameEditFlag;

    public String user_feature;

    public String graduation_time;
    public String mark;
    public String post_code;
    public String is_auth;
    public String real_name;
    public String is_shut_up;
    public String passport_number;
    public String family_phone;
    public String emergency_contact;
    public int sum;
    public String bankOfChinaHint;
    public String id;
    public String phone;
    public String school;
    public String id_images;
    public String city;
    public String phonenumberconfirmed;
    public String major;
    public String bankOfChinaFlag;
    public String address;
    public String current_school;
    public String phonenumber;


    public String identity_color;
    public String name;
    public String sex;
    public String given_name;
    public String birthday;
    public String nation_id;
    public String countrycode;
    public String emergency_countrycode;
    public String email;
    public String username;

    /**
     * Stays null when the response has no favourite list, so callers must check before iterating.
     */
    public List<FavouriteListEntity> favouriteList;
    public PromotionInfoEntity promotionInfo;


    /**
     * Pairs a url with its title for display.
     */
    public static class PromotionInfoEntity {
        public String url;
        public String title;
    }

    public static class FavouriteListEntity {
        /**
         * favourite : 处女座
         */

        public String favourite;
    }
}
