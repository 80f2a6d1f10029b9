package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 课文跟读任务过关作业（/usertask/unfinished/text 列表项），调用方不读取其内容
 */
public class XSUnFinishTextEntity {
}
