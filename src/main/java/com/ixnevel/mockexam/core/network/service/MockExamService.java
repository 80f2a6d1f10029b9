package com.ixnevel.mockexam.core.network.service;

import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import unnamed.cod;

/**
 * Paths start with "/", so Retrofit resolves each one against the root of the base URL's host and
 * drops any path the base URL carries. In startTestTask the two field maps are merged into a
 * single form body, so a key present in both is sent twice.
 */
public interface MockExamService {

  /**
   * 获取用户信息
   */
  @GET("/student/info/getinfo") cod<BaseEntity<UserInfoSettingEntity>> requestUserInfo(
      @QueryMap Map<String, String> map);

  /**
   * Get base info
   */
  @GET("/business/app/baseInfo") cod<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(
      @QueryMap Map<String, String> map);

  /**
   * Apart from publish and submit, every request sends its map entries as query string parameters,
   * and an empty map sends none.
   */
  @GET("/examination/pager/screening") cod<BaseEntity<ScreeningEntity>> getScreeningList(
      @QueryMap Map<String, String> map);

  /**
   * 模考试卷列表
   */
  @GET("/examination/pager/filter") cod<BaseEntity<MockExamItemPagerEntity>> getFilterList(
      @QueryMap Map<String, String> map);

  /**
   * 获取用户未评测过的试卷列表
   */
  @GET("/examination/pager/unfinishedPaper")
  cod<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(
      @QueryMap Map<String, String> map);

  /**
   * 获取用户已评测的试卷列表
   */
  @GET("/examination/pager/completedPaper")
  cod<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(
      @QueryMap Map<String, String> map);

  /**
   * 获取用户是否评测的状态
   */
  @GET("/student/pager/haveScore") cod<BaseEntity<MockExamRecordsEntity>> getPaperState(
      @QueryMap Map<String, String> map);

  /**
   * 汇总信息获取
   */
  @GET("/examination/pager/summary")
  cod<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> map);

  /**
   * 回答列表
   */
  @GET("/examination/pager/transcript")
  cod<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> map);

  /**
   * 获取试卷信息
   */
  @GET("/examination/pager/view") cod<String> getPagerViewInfo(@QueryMap Map<String, String> map);

  /**
   * 获取试卷信息（新版）
   */
  @GET("/exam/newpaper/view") cod<String> getPagerViewInfoV1(@QueryMap Map<String, String> map);

  /**
   * Publish examination
   */
  @FormUrlEncoded @POST("/examination/task/publish") cod<BaseEntity<PublishEntity>> formPublishPager(
      @Query("access-token") String appToken, @FieldMap Map<String, String> map);

  /**
   * Start examination
   */
  @GET("/examination/task/start") cod<BaseEntity<StartTestPagerEntity>> startTestPager(
      @QueryMap Map<String, String> map);

  /**
   * Submit task
   *
   * @param bodyMap form fields of the task
   * @param body additional form fields
   */
  @FormUrlEncoded @POST("/examination/task") cod<BaseEntity<String>> startTestTask(
      @FieldMap Map<String, String> bodyMap, @FieldMap Map<String, String> body);

  /**
   * 任务模块重做接口
   */
  @GET("/usertask/unfinished/redo-homework") cod<BaseEntity<TpRedoEntity>> getReDoInfo(
      @Query("access-token") String token, @Query("result_id") String id);
}
