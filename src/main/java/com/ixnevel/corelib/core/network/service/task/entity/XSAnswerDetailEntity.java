package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 普通题型答案详情的一项（XSAnswerDetailAllEntity.content 的元素），交给界面展示
 */
public class XSAnswerDetailEntity {
}
