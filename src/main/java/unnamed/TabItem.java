package unnamed;

import android.support.v4.app.Fragment;

/**
 * 首页底部的一个 tab：图标、选中与未选中的颜色、文字和它的页面
 */
public class TabItem {

    private int mDrawableRes;
    private int mSelColor;
    private int mNormColor;
    private String mText;
    private Fragment mFragment;

    public TabItem(int drawableRes, int selColor, int normColor, String text, Fragment fragment) {
        mDrawableRes = drawableRes;
        mSelColor = selColor;
        mNormColor = normColor;
        mText = text;
        mFragment = fragment;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }

    public int getSelColor() {
        return mSelColor;
    }

    public int getNormColor() {
        return mNormColor;
    }

    public String getText() {
        return mText;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
