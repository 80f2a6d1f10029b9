/*
 * Stand-in for the event-log SDK's TraceEventsParam (com.taobao.android.performances.eventlog,
 * not served by any registry): a batch of events and operations a page reports.
 */
package com.taobao.android.performances.eventlog.impl;

import java.util.List;

public class TraceEventsParam {

    private List<TraceEventParam> data;

    public List<TraceEventParam> getData() {
        return data;
    }
}
