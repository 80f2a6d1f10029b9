package com.ixnevel.corelib.core.network.service.composition;

import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * @des 作文相关api
 */

public interface CompositionService {
	/**
	 * 获取纠分次数
	 */
	@GET("/student/correcting/correcting-numbers")
	Observable<BaseEntity<XSCorrectNumbersEntity>> getCorrectNumber();

	/**
	 * 获取申诉记录列表
	 */
	@GET("/student/correcting/correcting-record")
	Observable<BaseEntity<XSCorrectRecordEntity>> getCorrectRecord();

	/**
	 * 获取修改记录列表
	 */
	@GET("/student/correcting/modify-record")
	Observable<BaseEntity<XSCorrectRecordEntity>> getModifyRecord(@QueryMap Map<String, Object> params);

	/**
	 * 提交申诉
	 */
	@FormUrlEncoded
	@POST("/student/correcting/submit")
	Observable<BaseEntity<XSSubmitEntity>> submit(@FieldMap Map<String, Object> params);

	/**
	 * 提交申诉文字联系方式
	 */
	@FormUrlEncoded
	@POST("/student/correcting/correcting-numbers-save")
	Observable<BaseEntity<Boolean>> saveCorrectNumber(@Field("mobile") String mobile);
}
