package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 提交一类作业（/usertask/unfinished/app-task-submit）的结果
 * totalScore 本类得分；isCompleteAll 整个作业是否全部完成；redo 是否可以重做
 */
public class XSSubmitResEntity {
    public int totalScore;
    public boolean isCompleteAll;
    private boolean redo;

    public boolean isRedo() {
        return redo;
    }
}
