package com.ixnevel.mockexam.entity.v0;

/**
 * 提交的一道题的作答：题目 id 和作答结果（选择题为选项字母，填空为所填文字，朗读题为空）。
 */
public class TPAnswersEntity {
    public String problemId;
    public String result;
}
