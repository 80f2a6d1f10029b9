package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringResFormatter;

/**
 * 评分细则（句子/段落与单词的）的公共部分：收起时只有“评分细则”一行，点开后显示子类加的各行
 * （文字、得分，按分数着色），并滚动外层让细则露出来
 */
public abstract class BaseEvalDetailView extends LinearLayout {

    private final TextView mToggleTv;
    private final LinearLayout mDetailLl;
    private NestedScrollView mParentScrollView;

    public BaseEvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mToggleTv = new TextView(context);
        mToggleTv.setText(R.string.ssound_txt_eval_detail);
        mToggleTv.setTextColor(StringResFormatter.getColor(R.color.ssound_colorPrimary));
        mToggleTv.setOnClickListener(v -> toggle());
        addView(mToggleTv);
        mDetailLl = new LinearLayout(context);
        mDetailLl.setOrientation(VERTICAL);
        addView(mDetailLl);
        showEvalDetail();
    }

    /**
     * 展开时滚动这个外层的 ScrollView，让细则露出来
     */
    public void setParentScrollView(NestedScrollView scrollView) {
        mParentScrollView = scrollView;
    }

    /**
     * 回到收起状态
     */
    public void showEvalDetail() {
        mDetailLl.setVisibility(GONE);
    }

    /**
     * 清空各行，返回评测结果里的 details（result.details），没有时为 null
     */
    protected JSONArray resetDetails(JSONObject result) {
        mDetailLl.removeAllViews();
        JSONObject resultObject = result == null ? null : result.optJSONObject("result");
        return resultObject == null ? null : resultObject.optJSONArray("details");
    }

    protected void addLine(String text, int score) {
        TextView line = new TextView(getContext());
        line.setText(text + "  " + score + "分");
        line.setTextColor(HelpUtils.getScoreColor(score));
        mDetailLl.addView(line);
    }

    private void toggle() {
        if (mDetailLl.getVisibility() == VISIBLE) {
            showEvalDetail();
            return;
        }
        mDetailLl.setVisibility(VISIBLE);
        if (mParentScrollView != null) {
            mParentScrollView.post(() -> mParentScrollView.fullScroll(View.FOCUS_DOWN));
        }
    }
}
