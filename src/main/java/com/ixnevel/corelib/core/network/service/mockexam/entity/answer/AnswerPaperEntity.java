package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * 成绩单 / 试卷汇总里的试卷：名称、总分、我的得分（数字文本）、老师点评，canRedo 为 1 表示可以重做。
 */
public class AnswerPaperEntity {

    public String id;
    public String name;
    public double totalScore;
    public String myScore;
    public String memo;
    private int canRedo;

    public boolean canRedo() {
        return canRedo == 1;
    }
}
