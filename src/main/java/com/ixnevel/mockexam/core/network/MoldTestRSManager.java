/*
 * Builds Retrofit clients for the mock exam endpoints and gives one Observable-returning method
 * per request, each passing the service call through the inherited transformation step. Requests
 * go through MockExamService against base URLs taken from BuildConfigs. The native URL serves
 * entity responses, the same native URL with a string-response Retrofit serves raw paper content,
 * and the app info URL serves base info. The single shared instance comes from getInstance. Each
 * method fetches its Retrofit and service proxy again on every call, so no service object is held
 * in a field. Callers supply the query or form maps, except in startTestTask, which assembles its
 * own.
 */
package com.ixnevel.mockexam.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.core.network.service.MockExamService;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

/**
 * description ：模考 服务器管理
 */
public class MoldTestRSManager extends WrapperRetrofitManager {

  /**
   * Returns the holder's instance; the holder class is initialized only on first access, so the
   * JVM's class initialization rules create the manager lazily and just once.
   */
  public static MoldTestRSManager getInstance() {
    return ApiWrapperHolder.sInstance;
  }

  static class ApiWrapperHolder {
    private static final MoldTestRSManager sInstance = new MoldTestRSManager();

    private ApiWrapperHolder() {
    }
  }

  /**
   * Entity responses: createRetrofit against the native URL, used by getMockExamService and
   * getUserService.
   */
  protected Retrofit getRetrofit() {
    return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
  }

  /**
   * Same native URL built with createRetrofitForString; only the two paper view requests use it,
   * so their bodies come back as a String.
   */
  protected Retrofit getRetrofitForString() {
    return createRetrofitForString(BuildConfigs.getInstance().getNativeUrl2());
  }

  /**
   * App info URL; requestBaseInfo is its only user here.
   */
  protected Retrofit getRetrofitWelcome() {
    return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
  }

  public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map) {
    Observable<BaseEntity<UserInfoSettingEntity>> observable =
        getMockExamService().requestUserInfo(map);
    return transformation(observable);
  }

  public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> map) {
    // Built from getRetrofitWelcome rather than getMockExamService, so this one request goes to
    // the app info base URL.
    MockExamService mockExamService = getRetrofitWelcome().create(MockExamService.class);
    Observable<BaseEntity<List<SystemInfoEntity>>> observable =
        mockExamService.requestBaseInfo(map);
    return transformation(observable);
  }

  private MockExamService getMockExamService() {
    return getRetrofit().create(MockExamService.class);
  }

  private MockExamService getMockExamServiceForString() {
    return getRetrofitForString().create(MockExamService.class);
  }

  private UserService getUserService() {
    return getRetrofit().create(UserService.class);
  }

  public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> map) {
    Observable<BaseEntity<ScreeningEntity>> observable = getMockExamService().getScreeningList(map);
    return transformation(observable);
  }

  /**
   * 模考试卷列表
   */
  public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> map) {
    Observable<BaseEntity<MockExamItemPagerEntity>> observable =
        getMockExamService().getFilterList(map);
    return transformation(observable);
  }

  /**
   * 获取用户未评测过的试卷列表
   */
  public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(
      Map<String, String> map) {
    Observable<BaseEntity<List<MockExamRecordsEntity>>> observable =
        getMockExamService().getUnfinishedPaperList(map);
    return transformation(observable);
  }

  /**
   * 获取用户已评测的试卷列表
   */
  public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(
      Map<String, String> map) {
    Observable<BaseEntity<List<MockExamRecordsEntity>>> observable =
        getMockExamService().getCompletedPaperList(map);
    return transformation(observable);
  }

  /**
   * 获取用户试卷是否已评测的状态
   */
  public Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(Map<String, String> map) {
    Observable<BaseEntity<MockExamRecordsEntity>> observable =
        getMockExamService().getPaperState(map);
    return transformation(observable);
  }

  public Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(Map<String, String> map) {
    Observable<BaseEntity<AnswerHomeEntity>> observable = getMockExamService().getSummaryInfo(map);
    return transformation(observable);
  }

  public Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(Map<String, String> map) {
    Observable<BaseEntity<AnswerHomeEntity>> observable =
        getMockExamService().getTranscriptInfo(map);
    return transformation(observable);
  }

  public Observable<String> getPagerViewInfo(Map<String, String> map) {
    // Uses the string-response client, so the paper view arrives as a raw String for the caller to
    // parse.
    Observable<String> observable = getMockExamServiceForString().getPagerViewInfo(map);
    return transformation(observable);
  }

  public Observable<String> getPagerViewInfoV1(Map<String, String> map) {
    Observable<String> observable = getMockExamServiceForString().getPagerViewInfoV1(map);
    return transformation(observable);
  }

  /**
  * Publish pager
  * */
  public Observable<BaseEntity<PublishEntity>> formPublishPager(String token,
      Map<String, String> map) {
    Observable<BaseEntity<PublishEntity>> observable =
        getMockExamService().formPublishPager(token, map);
    return transformation(observable);
  }

  /**
  * Start taking examination.
  * */
  public Observable<BaseEntity<StartTestPagerEntity>> startTestPager(Map<String, String> map) {
    Observable<BaseEntity<StartTestPagerEntity>> observable =
        getMockExamService().startTestPager(map);
    return transformation(observable);
  }

  /**
   * Submits the task; app_memo is only sent when the task is completed.
   *
   * @param result_id request id
   * @param client_id result id
   */
  public Observable<BaseEntity<String>> startTestTask(String token, String id, String time,
      String completed, String result_id, String record_id, String connection_id,String client_id,
      Map<String, String> user_task_report) {
    // Field names are fixed here instead of coming from a caller map; for example token "t" and
    // completed "1" are sent as access-token=t and completed=1.
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("access-token", token);
    paramMap.put("task_id", id);
    paramMap.put("time", time);
    paramMap.put("completed", completed);
    // The result_id argument goes out under the request_id key, and client_id below goes out as
    // result_id, as the parameter docs state.
    paramMap.put("request_id", result_id);
    paramMap.put("record_id", record_id);
    paramMap.put("connection_id", connection_id);
    paramMap.put("result_id", client_id);
    // app_memo is added only when BuildConfigs holds a non-empty value and completed is exactly
    // "1"; with completed "0" or an empty memo the field is left out.
    String app_memo = BuildConfigs.getInstance().getAppMemo();
    if (!TextUtils.isEmpty(app_memo) && TextUtils.equals("1", completed)) {
      paramMap.put("app_memo", app_memo);
    }
    // Both maps become form fields of the same POST, so the entries of user_task_report travel
    // alongside paramMap.
    Observable<BaseEntity<String>> observable =
        getMockExamService().startTestTask(paramMap, user_task_report);
    return transformation(observable);
  }

  /**
   * 任务模块重做接口
   */
  public Observable<BaseEntity<TpRedoEntity>> getReDoInfo(String token, String id) {
    // id is sent as the result_id query parameter and token as access-token.
    Observable<BaseEntity<TpRedoEntity>> observable = getMockExamService().getReDoInfo(token, id);
    return transformation(observable);
  }
}
