package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 已完成作业记录 - 课文跟读（/usertask/completed/text 列表项），调用方不读取其内容
 */
public class XSCompleteTextEntity {
}
