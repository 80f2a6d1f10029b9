package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.util.AttributeSet;

import com.galnerex.interactive.ui.utils.HelpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 句子/段落评测的评分细则：收起时只有“评分细则”一行，点开后每个词一行（词、得分，按分数着色）。
 * 段落的结果（details 里带 snt_details）按句展开。
 */
public class EvalDetailView extends BaseEvalDetailView {

    public EvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvalResult(JSONObject result) {
        JSONArray details = resetDetails(result);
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

    @Override
    protected void addLine(String text, int score) {
        super.addLine(HelpUtils.formatSpecialChar(text), score);
    }
}
