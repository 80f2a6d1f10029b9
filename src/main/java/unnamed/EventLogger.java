package unnamed;

import android.util.Log;

/**
 * 事件日志：页面上报的事件（event）和操作（operation，带 cntID/refID）逐条写入日志
 */
public class EventLogger {

    private static final String TAG = "EventLog";

    public static class Holder {
        public static final EventLogger INSTANCE = new EventLogger();
    }

    public void log(String cntID, String refID, String module, String tag, long eventTime, String eventName,
                    String eventCode, String codeMsg, int level, String ext) {
        Log.i(TAG, "module=" + module + "|tag=" + tag + "|time=" + eventTime + "|name=" + eventName
                + "|code=" + eventCode + "|msg=" + codeMsg + "|cntID=" + cntID + "|refID=" + refID
                + "|level=" + level + "|ext=" + ext);
    }
}
