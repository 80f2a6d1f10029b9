package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 英文题目、音标文本的统一字体样式（无衬线，音标字符可显示）。
 */
public class TextViewStyler {

    public static void apply(TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF, textView.getTypeface() == null
                ? Typeface.NORMAL : textView.getTypeface().getStyle());
    }

    public static void applyStyle(TextView textView) {
        apply(textView);
    }

    public static void style(TextView textView) {
        apply(textView);
    }
}
