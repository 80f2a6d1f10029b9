package com.ixnevel.corelib.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.net.EvalHelper;

import java.util.List;

/**
 * 一次模考待上传的作答：作业与作答的 id、模考名、待评测/提交的队列和上传状态
 * （0 上传中，1 上传失败、等待重新上传）；整张列表以 JSON 存在本地
 */
public class MockReUploadEvalParamsEntity {

    private String taskId;
    private String resultId;
    private String mockName;
    private String form;
    /**
     * 新保存的作答等待上传，记为 1
     */
    private int state = 1;
    private List<EvalHelper.EvalParamsEntity> evalParamsEntities;

    public static MockReUploadEvalParamsEntity create(String taskId, String resultId, String mockName, String form,
                                                      List<EvalHelper.EvalParamsEntity> evalParamsEntities) {
        MockReUploadEvalParamsEntity entity = new MockReUploadEvalParamsEntity();
        entity.taskId = taskId;
        entity.resultId = resultId;
        entity.mockName = mockName;
        entity.form = form;
        entity.evalParamsEntities = evalParamsEntities;
        return entity;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getResultId() {
        return resultId;
    }

    public String getMockName() {
        return mockName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<EvalHelper.EvalParamsEntity> getEvalParamsEntities() {
        return evalParamsEntities;
    }

    /**
     * 同一作业的同一次作答只存一份
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MockReUploadEvalParamsEntity)) {
            return false;
        }
        MockReUploadEvalParamsEntity other = (MockReUploadEvalParamsEntity) o;
        return TextUtils.equals(taskId, other.taskId) && TextUtils.equals(resultId, other.resultId);
    }

    @Override
    public int hashCode() {
        return (taskId + "|" + resultId).hashCode();
    }
}
