package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 已完成作业记录 - 听写（/usertask/completed/dictation 列表项），调用方不读取其内容
 */
public class XSCompleteDictationEntity {
}
