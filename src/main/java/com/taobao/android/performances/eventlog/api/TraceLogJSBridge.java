/*
 * Bridge plugin that takes trace-log calls from embedded script and passes them to the shared
 * EventLogger. execute dispatches on the action name: "event" and "operation" parse a single
 * record from the parameter string, and "tracelogs" parses a batch and routes each record by its
 * type. Event records are logged with null counter and reference ids, while operation records pass
 * their own getCntID and getRefID. The success callback is sent only after logging, and a record
 * that fails to parse returns without any callback.
 */
package com.taobao.android.performances.eventlog.api;

import com.taobao.android.performances.eventlog.impl.TraceEventParam;
import com.taobao.android.performances.eventlog.impl.TraceEventsParam;

import unnamed.EventLogger;
import unnamed.TraceEventParser;
import unnamed.JsPlugin;
import unnamed.CallbackContext;
import unnamed.JsonResult;

/**
 * 内嵌脚本代码交互桥
 * Module 事件入口
 *
 */
public class TraceLogJSBridge extends JsPlugin {
    public static final String JS_BRIDGE_SDK_NAME = "TraceLogJSBridge";

    /**
     * Action names are matched in execute, while the TYPE_ constants below are matched against
     * each record's type inside a batch.
     */
    private static final String EVENT_ACTION = "event";
    private static final String OPERATION_ACTION = "operation";
    private static final String TRACE_LOGS_ACTION = "tracelogs";

    private static final String TYPE_EVENT = "event";
    private static final String TYPE_OPERATION = "operation";

    /**
     * One logger instance is shared by all bridge instances.
     */
    private static final EventLogger sLogger = EventLogger.Holder.INSTANCE;

    /**
     * Returns true for any recognised action, even when its parameter later fails to parse and no
     * callback follows; unknown actions return false.
     */
    @Override
    public boolean execute(String action, String param, CallbackContext callbackContext) {
        if (EVENT_ACTION.equals(action)) {
            event(param, callbackContext);
            return true;
        } else if (OPERATION_ACTION.equals(action)) {
            operation(param, callbackContext);
            return true;
        } else if (TRACE_LOGS_ACTION.equals(action)) {
            traceLogs(param, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null parse result leaves the script side without a success callback.
     */
    private void event(final String param, final CallbackContext callbackContext) {
        final TraceEventParam traceLogJSBParams = TraceEventParser.parseEvent(param);
        if (traceLogJSBParams == null) {
            return;
        }
        event(traceLogJSBParams);
        final JsonResult jsonResult = new JsonResult();
        callbackContext.success(jsonResult);
    }

    /**
     * The first two logger arguments stay null, which is the only difference from an operation
     * record.
     */
    private void event(final TraceEventParam traceLogJSBParams) {
        sLogger.log(null, null, traceLogJSBParams.getModule(), traceLogJSBParams.getTag(),
                traceLogJSBParams.getEventTime(), traceLogJSBParams.getEventName(), traceLogJSBParams.getEventCode(),
                traceLogJSBParams.getCodeMsg(), 0, traceLogJSBParams.getExt());
    }

    /**
     * Records whose type matches neither constant are skipped without error, and a single success
     * callback answers the whole batch.
     */
    private void traceLogs(final String param, final CallbackContext callbackContext) {
        final TraceEventsParam traceLogsJSBParams = TraceEventParser.parseEvents(param);
        if (traceLogsJSBParams == null) {
            return;
        }
        for (final TraceEventParam traceLogJSBParams : traceLogsJSBParams.getData()) {
            if (traceLogJSBParams.getType().equals(TYPE_OPERATION)) {
                operation(traceLogJSBParams);
            } else if (traceLogJSBParams.getType().equals(TYPE_EVENT)) {
                event(traceLogJSBParams);
            }
        }
        final JsonResult jsonResult = new JsonResult();
        callbackContext.success(jsonResult);
    }

    private void operation(final String param, final CallbackContext callbackContext) {
        final TraceEventParam traceLogJSBParams = TraceEventParser.parseEvent(param);
        if (traceLogJSBParams == null) {
            return;
        }
        operation(traceLogJSBParams);
        final JsonResult jsonResult = new JsonResult();
        callbackContext.success(jsonResult);
    }

    /**
     * Logs the same fields as an event record but adds the counter and reference ids in front.
     */
    private void operation(final TraceEventParam traceLogJSBParams) {
        sLogger.log(traceLogJSBParams.getCntID(), traceLogJSBParams.getRefID(), traceLogJSBParams.getModule(),
                traceLogJSBParams.getTag(), traceLogJSBParams.getEventTime(), traceLogJSBParams.getEventName(),
                traceLogJSBParams.getEventCode(), traceLogJSBParams.getCodeMsg(), 0,
                traceLogJSBParams.getExt());
    }
}
