package com.example.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * 页面状态：1 正常显示内容，2 加载中，3 加载失败（点击重试）。
 * 写在它里面的子 View 是页面内容，加载中与失败时盖在内容上面。
 */
public class AbnormalStateView extends FrameLayout {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;

    private View mLoadingView;
    private TextView mErrorView;

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 内容子 View 之后加入，盖在内容上面
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_loading_layout, this, false);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView);
        mErrorView = new TextView(getContext());
        mErrorView.setText(R.string.ssound_txt_abnormal_error);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ssound_white));
        mErrorView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_777777));
        mErrorView.setVisibility(GONE);
        addView(mErrorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setState(int state) {
        mLoadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mErrorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
    }

    public void setErrorOnClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }
}
