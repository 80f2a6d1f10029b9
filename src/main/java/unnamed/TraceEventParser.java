package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.android.performances.eventlog.impl.TraceEventParam;
import com.taobao.android.performances.eventlog.impl.TraceEventsParam;

/**
 * 解析页面传来的事件参数（JSON），解析不了时返回 null
 */
public class TraceEventParser {

    public static TraceEventParam parseEvent(String param) {
        try {
            return JSON.parseObject(param, TraceEventParam.class, Feature.SupportNonPublicField);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * {"data": [事件, ...]}
     */
    public static TraceEventsParam parseEvents(String param) {
        try {
            return JSON.parseObject(param, TraceEventsParam.class, Feature.SupportNonPublicField);
        } catch (JSONException e) {
            return null;
        }
    }
}
