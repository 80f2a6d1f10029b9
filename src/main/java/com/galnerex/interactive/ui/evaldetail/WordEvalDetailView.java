package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnevel.corelib.core.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单词评测的评分细则：收起时只有“评分细则”一行，点开后每个音素一行（音标、得分，按分数着色）
 */
public class WordEvalDetailView extends BaseEvalDetailView {

    public WordEvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvalResult(JSONObject result) {
        JSONArray details = resetDetails(result);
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
                addLine("/" + symbol + "/", phone.optInt("score"));
            }
        }
    }
}
