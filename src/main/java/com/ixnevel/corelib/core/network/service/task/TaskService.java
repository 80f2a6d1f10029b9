/*
 * Declares the homework endpoints as a Retrofit interface whose RxJava Observables each send one
 * request when subscribed. Unfinished work is listed, opened by category, answered with the answer
 * cache, and submitted one item at a time, per category, or all together. Completed work is listed
 * and viewed in detail, and the error-book calls fetch wrong questions and record the reasons for
 * them. Several methods share one path but declare different response types, so the caller must
 * pick the method whose entity matches the kind of homework requested; Retrofit's converter then
 * parses the same endpoint into that shape. Other calls cover multipart answer uploads, log
 * upload, and paper score state.
 */
package com.ixnevel.corelib.core.network.service.task;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteRoleplayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitWorkByOneEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Paths start with a slash, so Retrofit resolves them against the host root of the base URL. Map
 * values typed as Object are sent in their string form, and a null key or value in any QueryMap,
 * FieldMap or PartMap makes Retrofit throw before the call is made.
 */
public interface TaskService {

    /**
     * 批量提交作业
     *
     * @param params
     */
    @GET("/usertask/unfinished/app-task-submit")
    Observable<BaseEntity<XSSubmitResEntity>> submitCategoryTask(@QueryMap Map<String, Object> params);

    /**
     * 答案存储
     */
    @FormUrlEncoded
    @POST("/usertask/unfinished/set-answer-cache")
    Observable<BaseEntity<List<String>>> submitWorkByXTBC(@FieldMap Map<String, Object> params, @QueryMap Map<String, Object> queryMap);

    /**
     * 重做之后拿唯一id的接口
     *
     * @param params
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@QueryMap Map<String, Object> params);

    /**
     * 一项作业（result_id）中一类题（category）的题目内容，原样返回 {data: {total_count, content}}
     */
    @GET("/usertask/unfinished/app-homework")
    Observable<String> getJobDetailInfo(@QueryMap Map<String, String> params);

    /**
     * 简单答案存储（接口）
     */
    @GET("/usertask/unfinished/get-answer-cache")
    Observable<String> getJobAnswerCache(@QueryMap Map<String, String> params);

    /**
     * 提交所有作业
     */
    @GET("/usertask/unfinished/app-submit-all")
    Observable<BaseEntity<Object>> submitAllTasks(@QueryMap Map<String, Object> params);

    /**
     * 提交一项作业
     */
    @FormUrlEncoded
    @POST("/usertask/unfinished/submit")
    Observable<BaseEntity<XSSubmitWorkByOneEntity>> submitWorkByOne(@FieldMap Map<String, String> params);

    /**
     * 提交所有作业
     */
    @GET("/usertask/unfinished/submittask")
    Observable<BaseEntity<String>> submitWorkByAll(@QueryMap Map<String, String> params);

    /**
     * 已完成作业记录
     */
    @GET("/usertask/completed/app-list")
    Observable<BaseEntity<XSFinishWorkList>> getFinishWorkList(@QueryMap Map<String, String> params);

    /**
     * Calls the same path as getFinishWorkList but skips the converter and returns the raw OkHttp
     * ResponseBody, which the subscriber must read and close to release the connection. The map
     * takes Object values, which are sent in their string form.
     */
    @GET("/usertask/completed/app-list")
    Observable<ResponseBody> getFinishWorkList_(@QueryMap Map<String, Object> params);

    /**
     * 已完成作业记录-作文
     *
     * @param params
     */
    @GET("/usertask/completed/app-homework")
    Observable<String> getCompleteCompositionDetail(@QueryMap Map<String, Object> params);

    /**
     * Shares the completed app-homework path with several other methods here; this variant parses
     * the data field as DataEntity, so it only fits the responses whose JSON matches that entity.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<DataEntity>> getCompleteOpenQuestionAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Same completed app-homework endpoint, parsed as XSSenAnswerDetailEntity; the query
     * parameters the caller passes decide which kind of homework the server returns.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSSenAnswerDetailEntity>> getCompleteSenAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Same endpoint again, parsed as XSTextAnswerDetailEntity; a reply shaped for another category
     * may fail to convert or leave fields unset.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSTextAnswerDetailEntity>> getCompleteTextAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Same endpoint, parsed as XSWordsAnswerDetailEntity for word-type answer details.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSWordsAnswerDetailEntity>> getCompleteWordsAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * 已完成作业详情
     *
     * @param params
     */
    @GET("/usertask/completed/detail")
    Observable<BaseEntity<XSCompleteWorkDetailEntity>> getCompleteWorkDetail(@QueryMap Map<String, String> params);

    /**
     * Uses the same detail path as getCompleteWorkDetail but parses the reply into the
     * score-detail entity and accepts Object map values, so one response can be read in either
     * shape depending on which method the caller picks.
     */
    @GET("/usertask/completed/detail")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetail(@QueryMap Map<String, Object> params);

    // 一个作业结果，传result_id
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetailWithResultId(@QueryMap Map<String, Object> params);

    // 已完成作业记录 分类详情（传result_id）
    @GET("/usertask/completed/app-category")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteRecordDetailWithResultId(@QueryMap Map<String, Object> params);

    /**
     * 已完成作业记录 - 单词
     */
    @GET("/usertask/completed/word")
    Observable<BaseEntity<List<XSCompleteWordEntity>>> getCompleteWordDetail(@QueryMap Map<String, String> params);

    /**
     * 已完成作业记录 - 课文跟读
     */
    @GET("/usertask/completed/text")
    Observable<BaseEntity<List<XSCompleteTextEntity>>> getCompleteTextDetail(@QueryMap Map<String, String> params);

    /**
     * 已完成作业记录 - 句子跟读
     */
    @GET("/usertask/completed/sentence")
    Observable<BaseEntity<List<XSCompleteSentenceEntity>>> getCompleteSentenceDetail(@QueryMap Map<String, String> params);

    /**
     * 已完成作业记录 - 角色扮演
     */
    @GET("/usertask/completed/roleplay")
    Observable<BaseEntity<List<XSCompleteRoleplayEntity>>> getCompleteRoleplayDetail(@QueryMap Map<String, String> params);

    /**
     * 已完成作业记录 - 听写
     */
    @GET("/usertask/completed/dictation")
    Observable<BaseEntity<List<XSCompleteDictationEntity>>> getCompleteDictationDetail(@QueryMap Map<String, String> params);

    /**
     * 未完成作业记录
     *
     * @param params
     */
    @GET("/usertask/unfinished/app-list")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnFinishWorkList(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters and parses into the same list entity as getUnFinishWorkList, so code
     * that handles that list can consume this reply without change.
     */
    @GET("/usertask/unfinished/app-list-unstart")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnstartUnFinishWorkList();

    /**
     * 未完成作业记录 分类详情
     *
     * @param params
     */
    @GET("/usertask/unfinished/app-category")
    Observable<BaseEntity<XSUnFinishWorkDetailEntity>> getUnFinishWorkDetailList(@QueryMap Map<String, String> params);

    /**
     * 单词任务过关作业
     *
     * @param params
     */
    @GET("/usertask/unfinished/word")
    Observable<BaseEntity<List<XSUnFinishWordEntity>>> getUnWordDetail(@QueryMap Map<String, String> params);

    /**
     * 课文跟读任务过关作业
     *
     * @param params
     */
    @GET("/usertask/unfinished/text")
    Observable<BaseEntity<List<List<List<XSUnFinishTextEntity>>>>> getUnTextDetail(@QueryMap Map<String, String> params);

    /**
     * 句子跟读任务过关作业
     *
     * @param params
     */
    @GET("/usertask/unfinished/sentence")
    Observable<BaseEntity<List<XSUnFinishSentenceEntity>>> getUnSentenceDetail(@QueryMap Map<String, String> params);

    /**
     * 听写任务过关作业
     *
     * @param params
     */
    @GET("/usertask/unfinished/dictation")
    Observable<BaseEntity<List<XSUnFinishDictationEntity>>> getUnDictationDetail(@QueryMap Map<String, String> params);

    /**
     * 错题本列表
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/student/errorbook/error-list")
    Observable<BaseEntity<ErrorListEntity>> errorList(@FieldMap Map<String, String> params);

    /**
     * 提交错题原因
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/student/errorbook/submit-reason")
    Observable<BaseEntity<Boolean>> submitReason(@FieldMap Map<String, String> params);

    /**
     * 获取错题本原因列表
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/student/errorbook/error-reason")
    Observable<BaseEntity<List<String>>> errorReason(@FieldMap Map<String, String> params);

    /**
     * 错题本题目信息
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/student/errorbook/error-question-info")
    Observable<BaseEntity<WroogBookDetailEntity>> errorQuestionInfo(@FieldMap Map<String, String> params);

    /**
     * 已完成作业记录 -- 答案详情
     *
     * @param params
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSRolePlayAnswerDetailEntity>> getCompleteRolePlayAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Completed app-homework endpoint parsed as XSDictationEntity; dictation callers use this in
     * place of the generic answer-detail variants.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSDictationEntity>> getCompleteDictationAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Same endpoint, parsed as XSDubbingDetailEntity for dubbing-type answers.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSDubbingDetailEntity>> getCompleteDubbingAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Same endpoint, parsed into XSAnswerDetailAllEntity, the broadest of the typed variants
     * declared for this path.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSAnswerDetailAllEntity>> getCompleteAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * 开放题目上传资源
     */
    @Multipart
    @POST("/usertask/unfinished/upload-answer-resource")
    Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> openQuestionUploadFile(@Part("result_id") String result_id
            , @Part("question_id") String question_id
            , @Part("resource_type") String resource_type
            , @PartMap Map<String, RequestBody> params);

    /**
     * 上传日志
     */
    @FormUrlEncoded
    @POST("/student/log/index")
    Observable<BaseEntity<List>> uploadLogToES(@FieldMap Map<String, Object> params);

    /**
     * Lives under the examination path instead of the usertask paths used by the rest of this
     * interface, and returns one XSTaskPaperStateEntity per list entry. Its query values are sent
     * in their string form.
     */
    @GET("/examination/pager/app-have-score")
    Observable<BaseEntity<List<XSTaskPaperStateEntity>>> requestTaskPaperScoreState(@QueryMap Map<String, Object> params);
}
