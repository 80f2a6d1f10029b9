package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 普通题型答案详情的一项（XSAnswerDetailAllEntity.content 的元素），交给界面展示：
 * qname 题目，my_answer 学生的作答，right_answer 答案
 */
public class XSAnswerDetailEntity {
    private String qname;
    private String my_answer;
    private String right_answer;

    public String getQname() {
        return qname;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public String getRight_answer() {
        return right_answer;
    }
}
