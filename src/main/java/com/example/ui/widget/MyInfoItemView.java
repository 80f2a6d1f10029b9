package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.DensityUtils;

/**
 * “我的”与设置页的一行：左边标题（可带图标），右边副标题、头像或开关，最右箭头，底下分割线
 */
public class MyInfoItemView extends LinearLayout {

    private final LinearLayout mRowView;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final CompoundButton mSwitchView;
    private final View mArrowView;
    private final View mDividerView;
    private SimpleDraweeView mHeadView;

    public MyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ssound_layout_my_info_item, this);
        mRowView = findViewById(R.id.id_my_info_row);
        mTitleView = findViewById(R.id.id_my_info_title);
        mSubTitleView = findViewById(R.id.id_my_info_sub_title);
        mSwitchView = findViewById(R.id.id_my_info_switch);
        mArrowView = findViewById(R.id.id_my_info_arrow);
        mDividerView = findViewById(R.id.id_my_info_divider);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemView);
        mTitleView.setText(array.getString(R.styleable.MyInfoItemView_item_title));
        array.recycle();
    }

    public void setSubTitleView(String subTitle) {
        mSubTitleView.setText(subTitle);
    }

    public void setSubTitleViewColor(int color) {
        mSubTitleView.setTextColor(color);
    }

    /**
     * 右边显示开关，不再显示箭头
     */
    public void showSwitchView() {
        mSwitchView.setVisibility(VISIBLE);
        mArrowView.setVisibility(GONE);
    }

    public CompoundButton getSwitchView() {
        return mSwitchView;
    }

    /**
     * 标题右边的小图标
     */
    public void setTitleIcon(int drawableRes) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setTitleClickListener(OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
    }

    public void setIsShowDividerLine(boolean show) {
        mDividerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightImageVisible(boolean visible) {
        mArrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 在箭头左边显示头像：先显示 placeholder，再加载 url
     */
    public void setHeadImage(String url, Drawable placeholder) {
        getSimpleDraweeView().getHierarchy().setPlaceholderImage(placeholder);
        mHeadView.setImageURI(url);
    }

    /**
     * 头像 View，第一次取时才加到这一行里
     */
    public SimpleDraweeView getSimpleDraweeView() {
        if (mHeadView == null) {
            mHeadView = new SimpleDraweeView(getContext());
            int size = DensityUtils.dpToPx(getContext(), 40);
            mRowView.addView(mHeadView, mRowView.indexOfChild(mArrowView), new LayoutParams(size, size));
        }
        return mHeadView;
    }
}
