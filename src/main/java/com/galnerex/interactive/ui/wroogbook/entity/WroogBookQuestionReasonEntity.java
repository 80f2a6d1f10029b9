package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * 错题详情里一道错题的错因行：题目 id、已提交的错因 reason（空为还没选）；
 * isWroog 为错题本（可以选错因），收藏本只显示
 */
public class WroogBookQuestionReasonEntity {

    public String id;
    public String reason;
    public boolean isWroog;

    /**
     * 选择题、口语题的错因行
     */
    public static WroogBookQuestionReasonEntity createEntity(boolean isWroog, String id, String reason) {
        WroogBookQuestionReasonEntity entity = new WroogBookQuestionReasonEntity();
        entity.isWroog = isWroog;
        entity.id = id;
        entity.reason = reason;
        return entity;
    }

    /**
     * 填空、翻译、完成句子一类题（答案行之后）的错因行
     */
    public static WroogBookQuestionReasonEntity createEntityV2(boolean isWroog, String id, String reason) {
        return createEntity(isWroog, id, reason);
    }
}
