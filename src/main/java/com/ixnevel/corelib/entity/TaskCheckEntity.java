package com.ixnevel.corelib.entity;

/**
 * 按 task_id 查询作业状态的结果，result_id 为 "0" 表示没有可进入的作答
 */
public class TaskCheckEntity {

    public String result_id;
}
