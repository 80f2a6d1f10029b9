package com.galnerex.interactive.ui.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情页的数据：作业（或一节课的练习）的名称、各类题 list、进入题目前要下载的音频 urls
 */
public class XSInteractiveEntity {

    public String title;
    public List<XSInteractiveItemEntity> list = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    public XSUnFinishWorkDetailEntity xsJobDetailEntity;
    private String resultId;
    private String taskId;

    /**
     * 作业：由 /usertask/unfinished/app-category 的数据生成
     */
    public static XSInteractiveEntity createEntity(XSUnFinishWorkDetailEntity data) {
        XSInteractiveEntity entity = new XSInteractiveEntity();
        entity.xsJobDetailEntity = data;
        if (data.task != null) {
            entity.title = data.task.getAstring();
            entity.resultId = data.task.getResult_id();
            entity.taskId = data.task.getTask_id();
        }
        if (data.category != null) {
            for (XSUnFinishWorkDetailEntity.CategoryBean bean : data.category) {
                XSInteractiveItemEntity item = new XSInteractiveItemEntity();
                item.category = bean.category;
                item.name = bean.name;
                item.categoryBean = bean;
                entity.list.add(item);
            }
        }
        if (data.urls != null) {
            entity.urls.addAll(data.urls);
        }
        return entity;
    }

    /**
     * 同步练习：一节课的各类题
     */
    public static XSInteractiveEntity createPracticeEntity(String title, String lessonId,
                                                           List<TextBookDetail.LessonsBean.CategorysBean> categorys) {
        XSInteractiveEntity entity = new XSInteractiveEntity();
        entity.title = title;
        if (categorys != null) {
            for (TextBookDetail.LessonsBean.CategorysBean bean : categorys) {
                XSInteractiveItemEntity item = new XSInteractiveItemEntity();
                item.category = bean.category;
                item.name = bean.name;
                item.lessonId = lessonId;
                item.proLoads = bean.proLoads == null ? new ArrayList<>() : bean.proLoads;
                entity.list.add(item);
            }
        }
        return entity;
    }

    public String getResultId() {
        return resultId;
    }

    public String getTaskId() {
        return taskId;
    }
}
