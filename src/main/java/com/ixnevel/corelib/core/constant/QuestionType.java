package com.ixnevel.corelib.core.constant;

/**
 * 题型（服务端的 category）判断。
 * 作业跟读：1 单词，2 句子，3 课文，4 角色扮演，20 听写，200 开放题；
 * 作业笔试：180 单项选择，181 填空，182 完形填空，183 阅读理解，184 完成句子，185 翻译，186 书面表达（作文）；
 * 听力：160 听力选择，161 听力填空；口语：170 朗读，171 情景问答，172 口头表达，173 询问信息；
 * 190 趣味配音。
 */
public class QuestionType {

    private static final int WORD = 1;
    private static final int SENTENCE = 2;
    private static final int ROLE_PLAY = 4;
    private static final int DICTATION = 20;
    private static final int LISTENING_CHOICE = 160;
    private static final int LISTENING_FILL_BLANK = 161;
    private static final int ORAL_READING = 170;
    private static final int SITUATIONAL_RESPONSE = 171;
    private static final int ORAL_EXPRESSION = 172;
    private static final int ORAL_SPOKEN_INQUIRY_INFORMATION = 173;
    private static final int SINGLE_CHOICE = 180;
    private static final int FILL_BLANK = 181;
    private static final int CLOZE = 182;
    private static final int READING_COMPREHENSION = 183;
    private static final int COMPLETE_SENTENCE = 184;
    private static final int TRANSLATION = 185;
    private static final int WRITING = 186;
    private static final int DUBBING = 190;

    public static boolean isWord(int category) {
        return category == WORD;
    }

    public static boolean isSentence(int category) {
        return category == SENTENCE;
    }

    public static boolean isRolePlay(int category) {
        return category == ROLE_PLAY;
    }

    public static boolean isDictation(int category) {
        return category == DICTATION;
    }

    public static boolean isListeningChoice(int category) {
        return category == LISTENING_CHOICE;
    }

    public static boolean isListeningFillBlank(int category) {
        return category == LISTENING_FILL_BLANK;
    }

    public static boolean isOralReading(int category) {
        return category == ORAL_READING;
    }

    public static boolean isSituationalResponse(int category) {
        return category == SITUATIONAL_RESPONSE;
    }

    public static boolean isOralExpression(int category) {
        return category == ORAL_EXPRESSION;
    }

    public static boolean isOralSpokenInquiryInformation(int category) {
        return category == ORAL_SPOKEN_INQUIRY_INFORMATION;
    }

    public static boolean isSingleChoice(int category) {
        return category == SINGLE_CHOICE;
    }

    public static boolean isFillBlank(int category) {
        return category == FILL_BLANK;
    }

    public static boolean isCloze(int category) {
        return category == CLOZE;
    }

    public static boolean isReadingComprehension(int category) {
        return category == READING_COMPREHENSION;
    }

    public static boolean isCompleteSentence(int category) {
        return category == COMPLETE_SENTENCE;
    }

    public static boolean isTranslation(int category) {
        return category == TRANSLATION;
    }

    public static boolean isWriting(int category) {
        return category == WRITING;
    }

    public static boolean isDubbing(int category) {
        return category == DUBBING;
    }
}
