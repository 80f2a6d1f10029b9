/*
 * Declares the Retrofit endpoints that MoldTestRSManager turns into proxies, each method mapping
 * one HTTP path to an RxJava Observable. Most GET requests take every parameter from a @QueryMap,
 * so the keys a caller puts in the map form the whole query string. The two paper view methods
 * return Observable<String> and are called through the manager's string Retrofit. The POST methods
 * are @FormUrlEncoded, which Retrofit requires for @FieldMap and @Field parameters.
 */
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

import io.reactivex.Observable;

public interface MockExamService {

  /**
   * 获取用户信息
   */
  @GET("/student/info/getinfo") Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(
      @QueryMap Map<String, String> map);

  /**
   * Get base info
   */
  @GET("/business/app/baseInfo") Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(
      @QueryMap Map<String, String> map);

  /**
   * No defaults are added on this side; the manager passes its map through unchanged, so an empty
   * map sends the request with no query string.
   */
  @GET("/examination/pager/screening") Observable<BaseEntity<ScreeningEntity>> getScreeningList(
      @QueryMap Map<String, String> map);

  /**
   * 模考试卷列表
   */
  @GET("/examination/pager/filter") Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(
      @QueryMap Map<String, String> map);

  /**
   * 获取用户未评测过的试卷列表
   */
  @GET("/examination/pager/unfinishedPaper")
  Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(
      @QueryMap Map<String, String> map);

  /**
   * 获取用户已评测的试卷列表
   */
  @GET("/examination/pager/completedPaper")
  Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(
      @QueryMap Map<String, String> map);

  /**
   * 获取用户是否评测的状态
   */
  @GET("/student/pager/haveScore") Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(
      @QueryMap Map<String, String> map);

  /**
   * 汇总信息获取
   */
  @GET("/examination/pager/summary")
  Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> map);

  /**
   * 回答列表
   */
  @GET("/examination/pager/transcript")
  Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> map);

  /**
   * 获取试卷信息
   */
  @GET("/examination/pager/view") Observable<String> getPagerViewInfo(@QueryMap Map<String, String> map);

  /**
   * 获取试卷信息（新版）
   */
  @GET("/exam/newpaper/view") Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> map);

  /**
   * Publish examination
   */
  @FormUrlEncoded @POST("/examination/task/publish") Observable<BaseEntity<PublishEntity>> formPublishPager(
      @Query("access-token") String appToken, @FieldMap Map<String, String> map);

  /**
   * Start examination
   */
  @GET("/examination/task/start") Observable<BaseEntity<StartTestPagerEntity>> startTestPager(
      @QueryMap Map<String, String> map);

  /**
   * Submit task
   *
   * @param bodyMap form fields of the task
   * @param body additional form fields
   */
  @FormUrlEncoded @POST("/examination/task") Observable<BaseEntity<String>> startTestTask(
      @FieldMap Map<String, String> bodyMap, @FieldMap Map<String, String> body);

  /**
   * 任务模块重做接口
   */
  @GET("/usertask/unfinished/redo-homework") Observable<BaseEntity<TpRedoEntity>> getReDoInfo(
      @Query("access-token") String token, @Query("result_id") String id);
}
