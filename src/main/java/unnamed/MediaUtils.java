package unnamed;

/**
 * 播放器用的小工具：字符串判空、比较，状态名
 */
public class MediaUtils {

    private static final String[] STATE_NAMES = {"idle", "initialized", null, "preparing", "prepared", "started", "paused", "completed"};

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 状态见 AbstractMediaPlayer；-1 为 error
     */
    public static String stateName(int state) {
        if (state == -1) {
            return "error";
        }
        return state >= 0 && state < STATE_NAMES.length && STATE_NAMES[state] != null ? STATE_NAMES[state] : String.valueOf(state);
    }
}
