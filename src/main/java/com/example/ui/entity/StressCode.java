package com.example.ui.entity;

/**
 * 单词重音显示的一项：重音标记 "'" 或一个音标，score 为标记的得分（音标为 -1），ref 为是否重读音节
 */
public class StressCode {

    private String charText;
    private int score;
    private int ref;

    public String getCharText() {
        return charText;
    }

    public void setCharText(String charText) {
        this.charText = charText;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }
}
