package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * 成绩单里一个题型的得分与总分。
 */
public class AnswerQuestionsEntity {

    public String name;
    public String score;
    public String totalScore;
}
