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
 * 句子/段落评测的评分细则：收起时只有“评分细则”一行，点开后每个词一行（词、得分，按分数着色）。
 * 段落的结果（details 里带 snt_details）按句展开。
 */
public class EvalDetailView extends LinearLayout {

    private final TextView mToggleTv;
    private final LinearLayout mDetailLl;
    private NestedScrollView mParentScrollView;

    public EvalDetailView(Context context, AttributeSet attrs) {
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

    public void setEvalResult(JSONObject result) {
        mDetailLl.removeAllViews();
        JSONObject resultObject = result == null ? null : result.optJSONObject("result");
        JSONArray details = resultObject == null ? null : resultObject.optJSONArray("details");
        if (details == null) {
            return;
        }
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.optJSONObject(i);
            JSONArray words = detail.optJSONArray("snt_details");
            if (words == null) {
                addLine(detail.optString("char"), detail.optInt("score"));
            } else {
                addLine(detail.optString("text"), detail.optInt("score"));
                for (int j = 0; j < words.length(); j++) {
                    addLine("    " + words.optJSONObject(j).optString("char"), words.optJSONObject(j).optInt("score"));
                }
            }
        }
    }

    private void addLine(String text, int score) {
        TextView line = new TextView(getContext());
        line.setText(HelpUtils.formatSpecialChar(text) + "  " + score + "分");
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
