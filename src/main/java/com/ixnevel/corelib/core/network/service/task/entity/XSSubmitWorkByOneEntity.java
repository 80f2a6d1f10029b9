package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 提交一项作业（/usertask/unfinished/submit）的 data，调用方不读取其内容
 */
public class XSSubmitWorkByOneEntity {
}
