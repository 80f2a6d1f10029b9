/*
 * Declares, as a Retrofit interface, the HTTP endpoints used for account login and registration,
 * profile and password changes, class lookup, redeem codes, dubbing videos and records, essay
 * evaluation, cloud storage and base app info. Every path begins with "/", so Retrofit keeps only
 * the scheme and host of the base URL it was built with and drops any path in that base URL. Most
 * methods return Observable<String>, which leaves the raw body for the caller to parse. The typed
 * Observable<BaseEntity<...>> methods depend on whatever converter the Retrofit instance
 * registers. Several paths are served by more than one method, which differ in verb, parameter
 * style or return type.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.AuthenticationData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIService {


    /**
     * 登陆接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<String> loginAPI2(
            @Field("username") String username,
            @Field("password") String password,
            @Field("timestamp") String timestamp,
            @Field("registration_id") String registration_id,
            @Field("device_type") String device_type,
            @Field("rememberMe") String rememberMe);

    /**
     * 注册接口
     *
     * @param mobile
     * @param password
     * @param authNo
     * @return
     */
    @FormUrlEncoded
    @POST("/user/account/register")
    Observable<String> registerAPI2(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("verifycode") String authNo,
            @Field("role") String role);

    /**
     * 更新用户信息
     *
     * @param params
     * @return
     */
    @GET("/user/account/login")
    Observable<String> updateUserinfoAPI2(@QueryMap Map<String, String> params);

    /**
     * 更新用户信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<BaseEntity<String>> updateUserinfoAPI2New(@FieldMap Map<String, String> params);

    /**
     * 更新用户头像
     *
     * @param file
     * @param accessToken
     * @return
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String accessToken,
                                       @Part MultipartBody.Part file);


    /**
     * 获取系统的版本信息
     *
     * @param params
     * @return
     */
    @GET("/system/version/latest")
    Observable<String> updateAppAPI2(@QueryMap Map<String, String> params);

    /**
     * 验证手机是否绑定过
     *
     * @param params
     * @return
     */
    @GET("/user/info/checkbindmobile")
    Observable<String> compareIsBind_PhoneAPI2(@QueryMap Map<String, String> params);

    /**
     * 获取用户信息
     *
     * @param params
     * @return
     */
    @GET("/student/info/getinfo")
    Observable<String> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 绑定手机
     *
     * @param params
     * @return
     */
    @GET("/student/info/changephone")
    Observable<String> bangdingMobileAPI2(@QueryMap Map<String, String> params);

    /**
     * 修改密码
     *
     * @param accessToken
     * @param password
     * @param repassword
     * @param oldpassword
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/updatePass")
    Observable<String> modifypasswordByoldAPI2(@Query("access-token") String accessToken,
                                               @Field("oldpassword") String password,
                                               @Field("password") String repassword,
                                               @Field("repassword") String oldpassword);

    /**
     * 使用兑换码
     *
     * @param accessToken
     * @param code
     * @param use
     * @return
     */
    @FormUrlEncoded
    @POST("/user/redeemCode/execute")
    Observable<String> useRedeemCodeAPI2(@Query("access-token") String accessToken,
                                         @Field("code") String code,
                                         @Field("use") String use);

    /**
     * 修改名称
     *
     * @param params
     * @return
     */
    @GET("/student/info/setname")
    Observable<String> modifyNameAPI2(@QueryMap Map<String, String> params);

    /**
     * 修改班级
     *
     * @param params
     * @return
     */
    @GET("/student/info/changeclass")
    Observable<String> modifyclassAPI2(@QueryMap Map<String, String> params);

    /**
     * 重置密码
     *
     * @param phonenum
     * @param verifycode
     * @param password
     * @param repassword
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    Observable<String> resetFindPasswordAPI2(@Field("mobile") String phonenum,
                                             @Field("verifycode") String verifycode,
                                             @Field("password") String password,
                                             @Field("repassword") String repassword);

    /**
     * 获取云存储列表
     *
     * @param params
     * @return
     */
    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> params);


    /**
     * 获取token
     *
     * @param params
     * @return
     */
    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> params);

    /**
     * 保存录音文件
     *
     * @param accessToken
     * @param fieldMap
     * @return
     */
    @POST("/videodub/dubbing/save")
    @FormUrlEncoded
    Observable<String> getDubbingSave(@Query("access-token") String accessToken, @FieldMap
            Map<String, String> fieldMap);


    @GET("/videodub/video/index")
    Observable<String> videoIndexList(@QueryMap Map<String, String> params);

    /**
     * 查询班级接口
     *
     * @param params
     * @return
     */
    @GET("/user/teacherClass/detail")
    Observable<String> checkClassNum(@QueryMap Map<String, String> params);

    /**
     * 接口描述：获取老师班级信息
     *
     * @param map
     * @return
     */
    @GET("/user/teacherClass/detail")
    Observable<String> requestClassOfTeacher(@QueryMap Map<String, String> map);

    /**
     * 推荐首页
     *
     * @param params
     * @return
     */
    @GET("/videodub/video/today-recomm")
    Observable<String> todayRecomm(@QueryMap Map<String, String> params);


    /**
     * 查询推荐关键字
     *
     * @param params
     * @return
     */
    @GET("/videodub/video/get-query")
    Observable<String> videoGetQuery(@QueryMap Map<String, String> params);


    /**
     * 影片详情
     *
     * @param params
     * @return
     */
    @GET("/videodub/video/content")
    Observable<String> videoContentInfo(@QueryMap Map<String, String> params);


    /**
     * 相关影片
     *
     * @param params
     * @return
     */
    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> params);

    /**
     * 配音详情
     *
     * @param params
     * @return
     */
    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> params);

    /**
     * 趣配音作品
     *
     * @param params
     * @return
     */
    @GET("/videodub/dubrecord/index")
    Observable<String> videoDubrecordIndex(@QueryMap Map<String, String> params);

    /**
     * 作品详情
     *
     * @param params
     * @return
     */
    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> params);


    /**
     * 作文合集
     *
     */
    @FormUrlEncoded
    @POST("/api/v3/authorize")
    Observable<String> getMComposition1(@Field("app_id") String app_id,
                                          @Field("timestamp")String timestamp,
                                          @Field("user_id")String user_id,
                                          @Field("user_client_ip")String user_client_ip,
                                          @Field("app_secret")String app_secret,
                                          @Field("request_sign")String request_sign);

    /**
     * 作文打分
     *
     */
    @FormUrlEncoded
    @POST("/api/v3/essayEvaluteScore")
    Observable<String> getMComposition2(@Field("app_id") String app_id);

    /**
     * 作文纠错
     *
     */
    @FormUrlEncoded
    @POST("/api/v3/essayEvaluteGec")
    Observable<String> getMComposition3(@Field("app_id") String app_id,
                                        @Field("warrant_id")String warrant_id,
                                        @Field("user_id")String user_id,
                                        @Field("essay_content")String essay_content);

    /**
     * 作文评价
     *
     */
    @FormUrlEncoded
    @POST("/api/v3/essayEvalute")
    Observable<String> getMComposition4(@Field("app_id") String app_id,
                                        @Field("warrant_id")String warrant_id,
                                        @Field("user_id")String user_id,
                                        @Field("question_type")String question_type,
                                        @Field("essay_content")String essay_content,
                                        @Field("essay_id")String essay_id);

    /**
     * 获取token，通过账号
     */
    @GET("/business/login/heEdu")
    Observable<String> requestTokenByZjh(@QueryMap Map<String, String> params);

    /**
     * 获取token，通过账号
     */
    @FormUrlEncoded
    @POST("/business/login/hsEdu")
    Observable<String> requestTokenByHS(@FieldMap Map<String, String> params);

    /**
     * 获取token，通过账号
     */
    @FormUrlEncoded
    @POST("/business/login/xkEdu")
    Observable<String> requestTokenByHts(@FieldMap Map<String, String> params);

    /**
     * 获取基础信息
     */
    @GET("/business/app/baseInfo")
    Observable<String> requestBaseInfoV1(@QueryMap Map<String, String> params);

    /**
     * 获取基础信息
     */
    @GET("/system/appbase/baseinfo")
    Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(@QueryMap Map<String, String> params);

    /**
     * Uses the same GET path as requestBaseInfoV1, which returns the body as a String; this method
     * declares it as a BaseEntity holding a List of SystemInfoEntity. getSystemInfo uses a
     * different path and wraps a single SystemInfoEntity.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);


    /**
     * 获取用户授权token
     */
    @GET("/business/app/getEvaluationParams")
    Observable<BaseEntity<AuthenticationData>> requestAuthenticationData(@QueryMap Map<String, String> params);

    /**
     * 获取成绩单信息
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> params);

    /**
     * 视频首页
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> params);
}
