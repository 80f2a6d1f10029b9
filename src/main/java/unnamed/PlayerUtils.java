package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * 播放控件用：dp 换算成 px，毫秒显示成 分:秒（满一小时为 时:分:秒）
 */
public class PlayerUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static String formatTime(int timeMs) {
        int seconds = timeMs / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
