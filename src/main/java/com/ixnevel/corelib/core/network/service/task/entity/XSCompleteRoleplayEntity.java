package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 已完成作业记录 - 角色扮演（/usertask/completed/roleplay 列表项），调用方不读取其内容
 */
public class XSCompleteRoleplayEntity {
}
