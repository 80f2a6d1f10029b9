package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.WorkStatusEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.testpager.StartTestPagerEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * description:模考服务接口
 */
public interface MockExamService {

	/**
	 * 获取用户信息
	 */
	@GET("/student/info/getinfo")
	Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> params);

	/**
	 * 模考历史记录-已完成的 测试卷列表
	 */
	@GET("/examination/pager/completedPaper")
	Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> params);

	/**
	 * 模考历史记录-未完成的 测试卷列表
	 */
	@GET("/examination/pager/unfinishedPaper")
	Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> params);

	/**
	 * 获取系统参数配置
	 */
	@GET("/business/app/baseInfo")
	Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);

	/**
	 * 获取筛选条件
	 */
	@GET("/examination/pager/condition")
	Observable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> params);

	/**
	 * 获取条件筛选列表接口
	 */
	@GET("/examination/pager/screening")
	Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> params);

	/**
	 * 筛选试卷列表
	 */
	@GET("/examination/pager/filter")
	Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> params);

	/**
	 * 判断试卷是否可继续
	 */
	@GET("/student/pager/haveScore")
	Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> params);

	/**
	 * 查看试卷和答案
	 */
	@GET("/examination/pager/view")
	Observable<String> getPagerViewInfo(@QueryMap Map<String, String> params);

	/**
	 * 查看试卷和答案
	 */
	@GET("/exam/newpaper/view")
	Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> params);

	/**
	 * 查看-总结
	 */
	@GET("/examination/pager/summary")
	Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> params);

	/**
	 * 查看-原文
	 */
	@GET("/examination/pager/transcript")
	Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> params);

	/**
	 * 作业未处理的试卷
	 */
	@GET("/student/task/result-status")
	Observable<BaseEntity<List<WorkStatusEntity>>> resultStatus(@QueryMap Map<String, String> params);

	/**
	 * 【模考】正式开始答题
	 */
	@GET("/examination/task/start")
	Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> params);

	/**
	 * 模考-专辑-确认继续答题接口
	 */
	@FormUrlEncoded
	@POST("/examination/task")
	Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> map, @FieldMap Map<String, String> param);

	/**
	 * 模考-专辑-获取试卷发布(模考)
	 */
	@FormUrlEncoded
	@POST("/examination/task/publish")
	Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String accessToken,
																  @FieldMap Map<String, String> map);

	/**
	 * 【专辑】专辑列表
	 */
	@GET("/student/pager/album")
	Observable<BaseEntity<FreeAlbumEntity>> album(@QueryMap Map<String, String> paramMap);
}
