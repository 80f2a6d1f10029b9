/*
 * Declares the login endpoints as Observable-returning Retrofit calls. Each takes a string map,
 * sent as query parameters for the two GETs and as URL-encoded form fields for the code POST. The
 * paths have no leading slash, so they resolve beneath the base URL's path.
 */
package com.galnerex.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.entity.CheckBindMobileEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface LoginService {

    /**
     * 登陆检测绑定手机号
     */
    @GET("user/info/checkbindmobile")
    Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(@QueryMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/info/code")
    Observable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> params);

    /**
     * 验证code
     */
    @GET("user/info/verify")
    Observable<BaseEntity<String[]>> requestVerify(@QueryMap Map<String, String> params);


}
