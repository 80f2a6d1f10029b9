package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringResFormatter;

/**
 * 单词评测的评分细则：收起时只有“评分细则”一行，点开后每个音素一行（音标、得分，按分数着色）
 */
public class WordEvalDetailView extends LinearLayout {

    private final TextView mToggleTv;
    private final LinearLayout mDetailLl;
    private NestedScrollView mParentScrollView;

    public WordEvalDetailView(Context context, AttributeSet attrs) {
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
        JSONObject symbols = PhoneUtils.getMapJSONObject();
        for (int i = 0; i < details.length(); i++) {
            JSONArray phones = details.optJSONObject(i).optJSONArray("phone");
            if (phones == null) {
                continue;
            }
            for (int j = 0; j < phones.length(); j++) {
                JSONObject phone = phones.optJSONObject(j);
                String symbol = symbols.optString(phone.optString("char"), phone.optString("char"));
                int score = phone.optInt("score");
                TextView line = new TextView(getContext());
                line.setText("/" + symbol + "/  " + score + "分");
                line.setTextColor(HelpUtils.getScoreColor(score));
                mDetailLl.addView(line);
            }
        }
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
