package com.ixnevel.corelib.core.network.service;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import okhttp3.ResponseBody;
import io.reactivex.Observable;

/**
 * description:获取系统信息配置
 */
public interface AppInfoService {
	/**
	 * 获取系统参数配置
	 */
	@GET("/business/app/baseInfo")
	Observable<Response<ResponseBody>> requestBaseInfo(@QueryMap Map<String, String> params);

	/**
	 * 获取系统参数配置 v2
	 */
	@GET("/business/app/baseInfov2")
	Observable<Response<ResponseBody>> requestBaseInfoV2(@QueryMap Map<String, String> params);

}
