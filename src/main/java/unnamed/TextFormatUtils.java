package unnamed;

/**
 * 题目文本整理：null 当作空串，去掉首尾空白（填空题靠开头的 "#" 识别）。
 */
public class TextFormatUtils {

    public static String clean(String text) {
        return text == null ? "" : text.trim();
    }
}
