/*
 * Declares the HTTP endpoints of the "my" module as a Retrofit interface that
 * RetrofitServiceManager turns into proxies. GET methods send the map entries as query parameters,
 * and @FormUrlEncoded POSTs send them as form fields in the body. The avatar upload sends a
 * multipart body plus the token as a query parameter. Every path starts with a slash, so Retrofit
 * resolves it against the host root and drops any path segment in the base URL. The Observable
 * return types need an RxJava call adapter on the Retrofit that creates the proxy.
 */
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

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * Each method maps one request to one endpoint. Keys and values in the maps become the exact
 * parameter names and values on the wire, so callers must use the server's field names.
 */
public interface MyService {

    /**
     * 意见反馈
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/user/feedback/addFeedback")
    Observable<BaseEntity<String>> requestAddFeedback(@FieldMap Map<String, String> request);


    /**
     * 获取用户信息
     * @param request
     * @return
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> request);

    /**
     * 获取APP 配置信息
     * @param request
     * @return
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> request);

    /**
     * 设置头像
     * @param request
     * @return
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(
            @Query("access-token") String token
            , @PartMap Map<String, RequestBody> request);


    /**
     * 换班
     * @param request
     * @return
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> request);


    /**
     * 重置密码
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    Observable<BaseEntity<String>> requestResetPassword(@FieldMap Map<String, String> request);

    /**
     * 检验手机号是否绑定
     * @param request
     * @return
     */
    @GET("/user/info/checkbindmobile")
    Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(@QueryMap Map<String, String> request);

    /**
     * 获取验证码
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/code")
    Observable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> request);

    /**
     * 校验验证码用于获取token
     * @param request
     * @return
     */
    @GET("/user/info/verify")
    Observable<BaseEntity<String[]>> requestVerify(@QueryMap Map<String, String> request);


    /**
     * Query map entries are appended as URL parameters. The response data is read as a single
     * string.
     */
    @GET("/user/teacherClass/detail")
    Observable<BaseEntity<String>> requestClassOfTeacher(@QueryMap Map<String, String> request);

    /**
     * GET with the map as query parameters. The server's answer is parsed into a Boolean in
     * BaseEntity.data.
     */
    @GET("/user/account/checkbindphone")
    Observable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(@QueryMap Map<String, String> request);
}
