package com.galnerex.interactive.ui.wroogbook.entity;

import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;

/**
 * 错题详情里填空 / 翻译 / 完成句子一类题的一行：题目 question 与我写的答案 myAnswer
 */
public class WroogBookGrammarAnswerEntity {

    public String question;
    public String myAnswer;

    public static WroogBookGrammarAnswerEntity createEntity(WroogBookDetailEntity.QuantionBean bean) {
        WroogBookGrammarAnswerEntity entity = new WroogBookGrammarAnswerEntity();
        entity.question = bean.qname;
        entity.myAnswer = bean.mySelectAnswer;
        return entity;
    }
}
