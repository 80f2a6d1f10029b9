package com.galnerex.composition.entity;

/**
 * 作文评分的各项得分：总分、语法、词汇、通顺、切题
 */
public class OverInfoEntity {
    public int totalScore;
    public int grammarScore;
    public int lexiconScore;
    public int readabilityScore;
    public int topicScore;

    public static OverInfoEntity createEntity(int totalScore, int grammarScore, int lexiconScore,
                                              int readabilityScore, int topicScore) {
        OverInfoEntity entity = new OverInfoEntity();
        entity.totalScore = totalScore;
        entity.grammarScore = grammarScore;
        entity.lexiconScore = lexiconScore;
        entity.readabilityScore = readabilityScore;
        entity.topicScore = topicScore;
        return entity;
    }
}
