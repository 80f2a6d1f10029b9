package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 开放题上传资源（/usertask/unfinished/upload-answer-resource）的结果
 */
public class XSOpenQuestionCallBackInfoEntity {
    public AnswerResourceBean answer_resource;

    /**
     * type "2" 为录音，其它为图片；url 为服务器上的地址
     */
    public static class AnswerResourceBean {
        public String type;
        public String url;
    }
}
