package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

/**
 * 选择题页显示的一道题：单选（180）是题目 question 本身，完形、阅读一类是题目 question（材料）下的小题 child
 */
public class XSChooseAnswerItemEntity {

    public XSFinishSentenceEntity question;
    public XSFinishSentenceEntity.ChildrenBean child;

    public static XSChooseAnswerItemEntity create(XSFinishSentenceEntity question) {
        XSChooseAnswerItemEntity entity = new XSChooseAnswerItemEntity();
        entity.question = question;
        return entity;
    }

    public static XSChooseAnswerItemEntity create(XSFinishSentenceEntity question,
                                                  XSFinishSentenceEntity.ChildrenBean child) {
        XSChooseAnswerItemEntity entity = create(question);
        entity.child = child;
        return entity;
    }

    /**
     * 材料（有小题时为题目的文字），单选没有
     */
    public String getMaterial() {
        return child == null ? null : question.getQname();
    }

    public String getTitle() {
        return child == null ? question.getQname() : child.getQname();
    }

    public List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> getOptions() {
        return child == null ? question.getAnswer() : child.getAnswer();
    }

    public XSFinishSentenceEntity.ChildrenBean.AnswerBean getCustomAnswer() {
        return child == null ? question.customAnswer : child.getCustomAnswer();
    }

    /**
     * 选中一个选项：作答的 id 为选项的 id，q_id 为所答（小）题的 id
     */
    public void choose(XSFinishSentenceEntity.ChildrenBean.AnswerBean option) {
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
        answer.setId(option.getId());
        answer.setTitle(option.getTitle());
        answer.setFlag(option.getFlag());
        answer.setFinish(true);
        if (child == null) {
            answer.setQ_id(question.getId());
            question.customAnswer = answer;
        } else {
            answer.setQ_id(child.getId());
            child.setCustomAnswer(answer);
        }
    }
}
