package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 普通题型的答案详情（/usertask/completed/app-homework）
 */
public class XSAnswerDetailAllEntity {
    private List<XSAnswerDetailEntity> content;

    public List<XSAnswerDetailEntity> getContent() {
        return content;
    }
}
