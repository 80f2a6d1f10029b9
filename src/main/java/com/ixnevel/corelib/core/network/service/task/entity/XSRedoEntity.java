package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 重做作业（/usertask/unfinished/redo-homework）返回的新作业信息
 */
public class XSRedoEntity {
    private String task_id;
    private String name;
    private String result_id;

    public String getTask_id() {
        return task_id;
    }

    public String getName() {
        return name;
    }

    public String getResult_id() {
        return result_id;
    }
}
