package com.galnerex.composition.spot.config;

/**
 * 纠错卡片上的说明文字：按批改引擎给出的错误类型和改正文字生成
 */
public class AIErrorCorrectionConfig {

    public static String getDes(String type, String correct) {
        switch (type) {
            case "insertion":
                return "此处缺少单词，建议添加 " + correct;
            case "insertion-conjunction":
                return "此处缺少连词，建议添加 " + correct;
            case "substitution":
                return "用词不当，建议改为 " + correct;
            case "spelling":
                return "拼写错误，应为 " + correct;
            case "deletion":
            case "deletion-multiple":
                return "多余的词，建议删除";
            default:
                return "建议改为 " + correct;
        }
    }
}
