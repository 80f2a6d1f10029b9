/*
 * Declares the textbook-selection and practice endpoints as a Retrofit interface whose methods
 * each return an RxJava Observable that performs one HTTP call when subscribed. Through their
 * parameters the selection calls form a chain: versions are fetched by period, textbooks by period
 * plus version_id, lessons by book_id, and categories by lesson_id plus book_id, so each later
 * call needs identifiers the caller obtained from an earlier response. The chosen textbook is
 * saved with a form POST and read back through getTextBookInfo. Practice results are posted as a
 * form map, and records are listed by page and type, with lesson content and record detail
 * returned as raw strings.
 */
package com.ixnevel.corelib.core.network.service.practice;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface PracticeService {
    /**
     * 获取练习的列表
     */
    @GET("/training/base/getCurrentTextBook")
    Observable<BaseEntity<TextBookInfo>> getTextBookInfo(@Query("is_expands") String is_expands);

    /**
     * 获取章节内容
     *
     * @param lesson_id
     */
    @GET("/training/lessons/getcontent")
    Observable<String> getTextBookLessonDetailsWords(@Query("lesson_id") String lesson_id, @Query("type") String type);

    /**
     * @param is_expands 是否是展开状态
     * @param period
     * @param book_id    本子id
     * @param version_id 版本id
     */
    @FormUrlEncoded
    @POST("/training/base/setCurrentTextBook")
    Observable<BaseEntity<Boolean>> setUseTextBookVersion(@Field("is_expands") String is_expands, @Field("period") String period, @Field("version_id") String version_id, @Field("book_id") String book_id);


    /**
     * 第一步，选择版本
     */
    @GET("/user/school/getVersion")
    Observable<BaseEntity<List<TextBookSelectInfo>>> getTextBookPeriodInfo(@Query("period") String period);

    /**
     * 第一步，获取本子信息
     *
     * @param book_id
     * @param category
     */
    @GET("/training/book/get-cbook-list")
    Observable<BaseEntity<List<TextBookDetail>>> getBookList(@Query("book_id") String book_id, @Query("category") String category);

    /**
     * 第2步，获取选择的教材版本信息
     *
     * @param period
     */
    @GET("/user/school/getTextBook")
    Observable<BaseEntity<List<TextBookSelectInfoDetail>>> getTextBookVersionInfo(@Query("period") String period, @Query("version_id") String version_id);

    /**
     * 第三步，获取选择本子的详细信息
     *
     * @param book_id
     */
    @GET("/training/book/getlessons")
    Observable<BaseEntity<List<TextBookDetail>>> getTextBookDetailInfo(@Query("book_id") String book_id);

    /**
     * 第四步，点击进入选择都好
     *
     * @param lesson_id
     * @param book_id
     */
    @GET("/training/book/category")
    Observable<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>> getTextBookDetails(@Query("lesson_id") String lesson_id, @Query("book_id") String book_id);

    /**
     * Takes only the period, unlike getTextBookVersionInfo, which also needs version_id, and
     * parses the reply as a BaseEntity wrapping a list of NewChooseBookEntity.
     */
    @GET("/user/school/getVersionBook")
    Observable<BaseEntity<List<NewChooseBookEntity>>> getVersionBook(@Query("period") String period);

    /**
     * 练习提交
     * @param map
     */
    @FormUrlEncoded
    @POST("/training/lessons/saveContent")
    Observable<BaseEntity<PracticeSubmitEntity>> submitPractice(@FieldMap Map<String, Object> map);

    /**
     * 获取练习记录列表
     * @param type 类型
     * @param page
     */
    @GET("/training/record/list")
    Observable<BaseEntity<PracticeRecordEntity>> getPracticeRecordList(@Query("page") String page, @Query("type") String type);

    /**
     * 获取记录详情
     */
    @GET("/training/record/detail")
    Observable<String> getDetail(@Query("record_id") String recordId);
}
