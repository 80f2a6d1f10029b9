package com.example.ui.widget.tabview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.TabItem;

/**
 * 首页的 tab 页：上面放当前 tab 的 Fragment，下面一排 tab（图标 + 文字），点 tab 切换页面。
 * Fragment 以类名为 tag 加入，界面重建时首页按这个 tag 找回它们。
 */
public class TabView extends LinearLayout {

    /** 红点所在的 tab：首页第三个 tab（运营开关打开时由它更新红点） */
    private static final int RED_DOT_POSITION = 2;

    private final FrameLayout mContentView;
    private final LinearLayout mTabBar;
    private final List<ImageView> mTabImageViews = new ArrayList<>();
    private final List<TextView> mTabTextViews = new ArrayList<>();
    private List<TabItem> mTabItems;
    private FragmentManager mFragmentManager;
    private int mCurrentPosition;
    private boolean mRedDot;
    private OnTabChildClickListener mOnTabChildClickListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentView = new FrameLayout(context);
        mContentView.setId(R.id.id_tab_view_content);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_color_c1c1c1));
        addView(line, LayoutParams.MATCH_PARENT, 1);
        mTabBar = new LinearLayout(context);
        mTabBar.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
        addView(mTabBar, LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50));
    }

    public void setTabViewDefaultPosition(int position) {
        mCurrentPosition = position;
    }

    public void setTabItems(List<TabItem> tabItems, FragmentManager fragmentManager) {
        mTabItems = tabItems;
        mFragmentManager = fragmentManager;
        mTabBar.removeAllViews();
        mTabImageViews.clear();
        mTabTextViews.clear();
        for (int i = 0; i < tabItems.size(); i++) {
            final int position = i;
            final TabItem item = tabItems.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            final ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), item.getDrawableRes()).mutate()));
            int iconSize = DensityUtils.dpToPx(getContext(), 24);
            tab.addView(imageView, iconSize, iconSize);
            TextView textView = new TextView(getContext());
            textView.setText(item.getText());
            textView.setTextSize(11);
            tab.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tab.setOnClickListener(v -> {
                showTab(position);
                if (mOnTabChildClickListener != null) {
                    mOnTabChildClickListener.onTabChildClick(position, item.getText(), imageView);
                }
            });
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabImageViews.add(imageView);
            mTabTextViews.add(textView);
        }
        showRedDot();
        showTab(mCurrentPosition);
    }

    public void setCurrentTab(int position) {
        showTab(position);
    }

    public void setRedDot(boolean redDot) {
        mRedDot = redDot;
        showRedDot();
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        mOnTabChildClickListener = listener;
    }

    /**
     * 显示第 position 个 tab 的页面，其余隐藏；tab 的图标和文字换成选中或未选中的颜色
     */
    private void showTab(int position) {
        mCurrentPosition = position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabItems.size(); i++) {
            TabItem item = mTabItems.get(i);
            Fragment fragment = item.getFragment();
            boolean selected = i == position;
            if (selected) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.id_tab_view_content, fragment, fragment.getClass().getSimpleName());
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            int color = ContextCompat.getColor(getContext(), selected ? item.getSelColor() : item.getNormColor());
            DrawableCompat.setTint(mTabImageViews.get(i).getDrawable(), color);
            mTabTextViews.get(i).setTextColor(color);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void showRedDot() {
        if (mTabTextViews.size() > RED_DOT_POSITION) {
            mTabTextViews.get(RED_DOT_POSITION).setCompoundDrawablesWithIntrinsicBounds(0, 0, mRedDot ? R.drawable.ssound_shape_red_dot : 0, 0);
        }
    }

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, String name, ImageView tabImgView);
    }
}
