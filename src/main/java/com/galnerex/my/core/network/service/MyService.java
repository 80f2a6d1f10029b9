package com.galnerex.my.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.galnerex.my.entity.CheckBindMobileEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import unnamed.ApiObservable;
import unnamed.cyd;

/**
 * Retrofit service. Every path starts with "/", so Retrofit resolves it against the host root and
 * drops any path segment of the base URL. GET methods send their map as query parameters.
 * FormUrlEncoded POSTs send it as a form body. The Multipart call sends each map entry as a
 * separate part named by its key.
 */
public interface MyService {

    /**
     * 意见反馈
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/user/feedback/addFeedback")
    ApiObservable<BaseEntity<String>> requestAddFeedback(@FieldMap Map<String, String> request);


    /**
     * 获取用户信息
     * @param request
     * @return
     */
    @GET("/student/info/getinfo")
    ApiObservable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> request);

    /**
     * 获取APP 配置信息
     * @param request
     * @return
     */
    @GET("/business/app/baseInfo")
    ApiObservable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> request);

    /**
     * 设置头像
     * @param request
     * @return
     */
    @Multipart
    @POST("/user/info/avatar")
    ApiObservable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(
            @Query("access-token") String token
            , @PartMap Map<String, cyd> request);


    /**
     * 换班
     * @param request
     * @return
     */
    @GET("/student/info/changeclass")
    ApiObservable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> request);


    /**
     * 重置密码
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    ApiObservable<BaseEntity<String>> requestResetPassword(@FieldMap Map<String, String> request);

    /**
     * 检验手机号是否绑定
     * @param request
     * @return
     */
    @GET("/user/info/checkbindmobile")
    ApiObservable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(@QueryMap Map<String, String> request);

    /**
     * 获取验证码
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/code")
    ApiObservable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> request);

    /**
     * 校验验证码用于获取token
     * @param request
     * @return
     */
    @GET("/user/info/verify")
    ApiObservable<BaseEntity<String[]>> requestVerify(@QueryMap Map<String, String> request);


    /**
     * Uses the same query-map pattern; the body comes back as a plain string.
     */
    @GET("/user/teacherClass/detail")
    ApiObservable<BaseEntity<String>> requestClassOfTeacher(@QueryMap Map<String, String> request);

    /**
     * The answer arrives as a Boolean wrapped in BaseEntity.
     */
    @GET("/user/account/checkbindphone")
    ApiObservable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(@QueryMap Map<String, String> request);
}
