package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * description:用户Api
 */
public interface UserService {

	/**
	 * 获取用户信息
	 */
	@GET("/student/info/getinfo")
	Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);

	/**
	 * 查询用户是否有未完成的任务,test_pager_id不为空时,说明有未完成的任务
	 */
	@GET("/usertask/unfinished/task-check")
	Observable<BaseEntity<TaskCheckEntity>> taskCheck(@QueryMap Map<String, String> params);

	/**
	 * 获取系统参数配置
	 */
	@GET("/business/app/baseInfo")
	Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);

	/**
	 * 激光推送 服务接口校验
	 */
	@GET("/user/push/clean")
	Observable<BaseEntity<String>> clean(@QueryMap Map<String, String> params);

	/**
	 * 上报激光推送状态
	 */
	@GET("/user/push/report")
	Observable<BaseEntity<Boolean>> report(@QueryMap Map<String, String> params);
}
