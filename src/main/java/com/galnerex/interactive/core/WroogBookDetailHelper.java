package com.galnerex.interactive.core;

import android.text.Html;
import android.text.Spanned;

import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;

/**
 * 错题本的题目判断：题型分口语（SPEAK）、听力（LISTEN）、笔试（GRAMMAR）；
 * 题目结构 stitle_type：1 原文，2 题干，3 小题（与开放题的 stitle_type 相同）
 */
public class WroogBookDetailHelper {

    private static final int ORIGINAL = 1;
    private static final int TOPIC = 2;
    private static final int QUESTION = 3;

    public enum TYPE {
        SPEAK, LISTEN, GRAMMAR
    }

    /**
     * 按题型（category）分类，其他题型为 null
     */
    public static TYPE getQuestionType(WroogBookDetailEntity.QuantionBean bean) {
        int category = bean.category;
        if (QuestionType.isOralReading(category) || QuestionType.isSituationalResponse(category)
                || QuestionType.isOralExpression(category) || QuestionType.isOralSpokenInquiryInformation(category)) {
            return TYPE.SPEAK;
        }
        if (QuestionType.isListeningChoice(category) || QuestionType.isListeningFillBlank(category)) {
            return TYPE.LISTEN;
        }
        if (QuestionType.isSingleChoice(category) || isWorkDetailStructure(category)) {
            return TYPE.GRAMMAR;
        }
        return null;
    }

    public static boolean isOriginal(int stitleType) {
        return stitleType == ORIGINAL;
    }

    public static boolean isTopic(int stitleType) {
        return stitleType == TOPIC;
    }

    public static boolean isQuestion(int stitleType) {
        return stitleType == QUESTION;
    }

    /**
     * 题干是一段材料、下面带小题的笔试题（填空、完形、阅读、完成句子、翻译）
     */
    public static boolean isWorkDetailStructure(int category) {
        return QuestionType.isFillBlank(category) || QuestionType.isCloze(category)
                || QuestionType.isReadingComprehension(category) || QuestionType.isCompleteSentence(category)
                || QuestionType.isTranslation(category);
    }

    /**
     * 题目文字（可带 html 标签）
     */
    public static Spanned getSpanned(String text) {
        return Html.fromHtml(text);
    }

    /**
     * 评测结果里我的录音地址（见 HelpUtils.getAudioUrl）
     */
    public static String getMyVoiceAudioUrl(String quality) {
        return HelpUtils.getAudioUrl(quality);
    }
}
