/*
 * Retrofit interface in which each method returns an RxJava Observable for one endpoint, emitting
 * the parsed result type. Each method also sends a static urlname header: "ucrm" for four
 * endpoints and "uhomes" for the version check.
 */
package com.braredex.ucrm.service;

import com.braredex.ucrm.bean.Data;
import com.braredex.ucrm.bean.results.ImUserInforResult;
import com.braredex.ucrm.bean.results.NewSysGroupMemberResult;
import com.braredex.ucrm.bean.results.UpdateInfoResult;
import com.braredex.ucrm.bean.results.UserInfoResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UcrmApiService {

    /**
     * 获取当前用户信息
     */
    @POST("mapi/Session/userinfo")
    @Headers({
            "urlname:ucrm",
    })
    Observable<Data<UserInfoResult>> userinfo();

    /**
     * 我的员工社号设置
     */
    @POST("mapi/user/staffNo")
    @Headers({
            "urlname:ucrm",
    })
    @FormUrlEncoded
    Observable<Data> staffNo(@Field("status") String status, @Field("content") String content, @Field("end_date") String end_date);

    /**
     * 员工-查询所有会话消息（获取用户信息）
     *
     * @param params 请求参数
     */
    @GET("mapi/ImConversation/m")
    @Headers({
            "urlname:ucrm",
    })
    Observable<ImUserInforResult> getUserInforById(@QueryMap Map<String, String> params);

    /**
     * 查询会话群成员
     *
     * @param params 请求参数
     */
    @GET("mapi/ImConversation/info")
    @Headers({
            "urlname:ucrm",
    })
    Observable<NewSysGroupMemberResult>getGroupMembers(@QueryMap Map<String, String> params);

    /**
     * 检查app版本更新
     *
     */
    @POST("buser/api/Core/checkVersion")
    @Headers({
            "urlname:uhomes",
    })
    @FormUrlEncoded
    Observable<UpdateInfoResult> getUpdateInfor(@FieldMap Map<String, String> params);

}
