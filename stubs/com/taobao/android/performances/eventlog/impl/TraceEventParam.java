/*
 * Stand-in for the event-log SDK's TraceEventParam (com.taobao.android.performances.eventlog,
 * not served by any registry): one event or operation a page reports, as parsed from its JSON.
 */
package com.taobao.android.performances.eventlog.impl;

public class TraceEventParam {

    private String type;
    private String cntID;
    private String refID;
    private String module;
    private String tag;
    private long eventTime;
    private String eventName;
    private String eventCode;
    private String codeMsg;
    private String ext;

    public String getType() {
        return type;
    }

    public String getCntID() {
        return cntID;
    }

    public String getRefID() {
        return refID;
    }

    public String getModule() {
        return module;
    }

    public String getTag() {
        return tag;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public String getExt() {
        return ext;
    }
}
