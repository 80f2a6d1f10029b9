package unnamed;

/**
 * 单词音标里的一个音素（或重音符）：显示文字、得分、后面是否空一格
 */
public class PhoneChar {

    private String mText;
    private double mScore;
    private boolean mSpaceAfter;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public boolean isSpaceAfter() {
        return mSpaceAfter;
    }

    public void setSpaceAfter(boolean spaceAfter) {
        mSpaceAfter = spaceAfter;
    }
}
