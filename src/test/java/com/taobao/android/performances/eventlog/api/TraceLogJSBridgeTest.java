package com.taobao.android.performances.eventlog.api;

import android.taobao.windvane.webview.WVWebView;

import com.galnerex.caidou.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trace-log plugin a WindVane page calls: events, operations and batches go to the event log,
 * and the page's callback gets one success answer per call.
 */
public class TraceLogJSBridgeTest extends AppTestBase {

    private static final String EVENT = "{\"module\":\"exam\",\"tag\":\"page\",\"eventTime\":1700000000000,"
            + "\"eventName\":\"open\",\"eventCode\":\"200\",\"codeMsg\":\"ok\",\"ext\":\"from=home\"";

    private static List<String> eventLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLog")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void logsEventsOperationsAndBatchesAndAnswersThePage() {
        WVWebView page = new WVWebView(RuntimeEnvironment.getApplication());
        TraceLogJSBridge plugin = new TraceLogJSBridge();

        assertTrue(plugin.execute("event", EVENT + ",\"cntID\":\"c1\"}", new CallbackContext(page, "cb1")));
        idle();
        assertEquals("javascript:WindVane.onSuccess(\"cb1\",{\"ret\":\"HY_SUCCESS\"})", shadowOf(page).getLastLoadedUrl());
        assertEquals(List.of("module=exam|tag=page|time=1700000000000|name=open|code=200|msg=ok|cntID=null"
                + "|refID=null|level=0|ext=from=home"), eventLog());

        plugin.execute("tracelogs", "{\"data\":[" + EVENT + ",\"type\":\"operation\",\"cntID\":\"c2\",\"refID\":\"r2\"},"
                + EVENT + ",\"type\":\"event\"}," + EVENT + ",\"type\":\"other\"}]}", new CallbackContext(page, "cb2"));
        idle();
        assertEquals("javascript:WindVane.onSuccess(\"cb2\",{\"ret\":\"HY_SUCCESS\"})", shadowOf(page).getLastLoadedUrl());
        assertEquals(3, eventLog().size());
        assertTrue(eventLog().get(1).contains("|cntID=c2|refID=r2|"));
        assertTrue(eventLog().get(2).contains("|cntID=null|refID=null|"));
    }

    @Test
    public void unparsableCallsAreNotAnsweredAndUnknownActionsRefused() {
        WVWebView page = new WVWebView(RuntimeEnvironment.getApplication());
        TraceLogJSBridge plugin = new TraceLogJSBridge();
        assertTrue(plugin.execute("operation", "not json", new CallbackContext(page, "cb3")));
        assertFalse(plugin.execute("upload", EVENT + "}", new CallbackContext(page, "cb4")));
        idle();
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals(List.of(), eventLog());
    }
}
