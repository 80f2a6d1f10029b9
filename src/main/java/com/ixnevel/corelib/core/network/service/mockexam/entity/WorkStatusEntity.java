package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * 作业的提交状态（/student/task/result-status），state 为 -1 表示已经提交过。
 */
public class WorkStatusEntity {

    private int id;
    private int state;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
