package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * 题目的参考答案一条：text 为答案文本，answer 为它的类别（送评测时 0 语言模型 / 1 关键词 / 2 非关键词）。
 */
public class AnswersEntity {
    public String text;
    public String answer;
}
