package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galnerex.caidou.R;

/**
 * 答题页标题栏右上角的说明框：评测结果的颜色含义（分段与 HelpUtils.getScoreColor 相同）。
 */
public class CommonDialog extends AlertDialog {

    CommonDialog(Context context) {
        super(context);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendLine(context, text, "85分及以上：发音优秀", R.color.ssound_color_009500);
        appendLine(context, text, "\n60~84分：发音良好", R.color.ssound_color_0085f1);
        appendLine(context, text, "\n60分以下：需要加强", R.color.ssound_color_fe4c4c);
        setTitle("评分说明");
        setMessage(text);
        setButton(BUTTON_POSITIVE, "知道了", (OnClickListener) null);
    }

    private static void appendLine(Context context, SpannableStringBuilder text, String line, int colorRes) {
        int start = text.length();
        text.append(line);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
