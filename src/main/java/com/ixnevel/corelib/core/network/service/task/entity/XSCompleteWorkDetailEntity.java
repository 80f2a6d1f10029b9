package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 已完成作业详情（/usertask/completed/detail），调用方不读取其内容
 */
public class XSCompleteWorkDetailEntity {
}
