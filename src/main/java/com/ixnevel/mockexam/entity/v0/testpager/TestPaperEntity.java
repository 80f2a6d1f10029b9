package com.ixnevel.mockexam.entity.v0.testpager;

import java.util.List;

/**
 * 旧版（v0，/examination/pager/view）试卷的一个节点：大题、小题、描述或提示，节点下挂着子节点。
 * category 为题型（160、161、171、173、174 等有各自的子节点字段），soundEng / soundEngPieces /
 * engPiecesUrl 为音频路径，answero、skeyPoint、engineText 等为评测用的参考答案。
 */
public class TestPaperEntity {
    public String id;
    public int category;
    public int categoryFlag;
    public String astring;
    public String answerStr;
    public List<AnswersEntity> answero;
    public String skeyPoint;
    public String engineText;
    public String soundEng;
    public String soundEngPieces;
    public String engPiecesUrl;

    public TestPaperEntity description;
    public TestPaperEntity sectionStr;
    public List<TestPaperEntity> describeChilds;
    public List<TestPaperEntity> child;
    public List<TestPaperEntity> promptChilds;
    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;
    public TestPaperEntity dialogueFor171;
    public List<TestPaperEntity> questionFor171;
    public List<TestPaperEntity> questionDesFor161;
    public TestPaperEntity promptFor174;
    public TestPaperEntity originalFor174;
    public TestPaperEntity questionFor174;
    public List<TestPaperEntity> questionFor173;
}
