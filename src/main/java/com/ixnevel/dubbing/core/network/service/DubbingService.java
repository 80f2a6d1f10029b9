/*
 * Declares the Retrofit endpoints for video dubbing, the student's profile and class, app base
 * info and feedback. Methods that return BaseEntity are parsed into typed wrappers by the
 * configured converter. Methods that return Observable<String> hand the raw body to the caller,
 * which must parse it itself. Every request parameter comes from the caller's map, so the caller
 * must supply each key the server expects, including any access token. All paths start with "/",
 * so Retrofit resolves them against the host root of the base URL and drops any path the base URL
 * carries.
 */
package com.ixnevel.dubbing.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface DubbingService {

    /**
     * desc：公共（视频列表） api/videodub/video/index
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> videoIndexList(@QueryMap Map<String, String> queryMap);

    /**
     * desc：首页
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> queryMap);

    /**
     * desc：今日推荐
     */
    @GET("/videodub/video/today-recomm")
    Observable<BaseEntity<List<DubbingVideoData>>> todayRecomm(@QueryMap Map<String, String> queryMap);

    /**
     * desc：获取题目 api/videodub/video/get-query
     */
    @GET("/videodub/video/get-query")
    Observable<BaseEntity<StudySectionEntity>> videoGetQuery(@QueryMap Map<String, String> queryMap);

    /**
     * 配音内容  api/videodub/dubbing/content
     */
    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> queryMap);

    /**
     * 配音保存接口 /videodub/dubbing/save
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    Observable<String> getDubbingSave(@Query("access-token") String accessToken, @FieldMap Map<String, String> queryMap);

    /**
     * 配音上传token接口 /videodub/upload/getcloudstoragetoken
     */
    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> queryMap);

    /**
     * Lists cloud storage entries under the same upload prefix as the token request, and the body
     * comes back unparsed.
     */
    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> queryMap);

    /**
     * 相关配音列表 /videodub/video/related
     */
    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> queryMap);

    /**
     * 配音列表
     */
    @GET("/videodub/dubrecord/index")
    Observable<BaseEntity<List<VideoDubrecordEntity>>> videoDubrecordIndex(@QueryMap Map<String, String> queryMap);

    /**
     * 配音详情
     */
    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> queryMap);

    /**
     * 视频信息详情
     */
    @GET("/videodub/video/content")
    Observable<BaseEntity<VideoInfoEntity>> videoContentInfo(@QueryMap Map<String, String> queryMap);

    //个人中心接口
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> queryMap);

    /**
     * desc：基本信息
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> queryMap);

    @POST("/Feedback")
    Observable<BaseEntity<String>> requestFeedback(@QueryMap Map<String, String> queryMap);

    /**
     * Class change is requested with GET, and all of its parameters go in the query string.
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> queryMap);

}
