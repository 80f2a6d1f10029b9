package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * 埋点统计。统计服务在应用之外，事件只记到本地日志（tag "Analytics"）。
 */
public class AnalyticsTracker {

    private static final String TAG = "Analytics";

    private static void log(String kind, String page, String event, Map<String, ?> args) {
        Log.i(TAG, kind + " page=" + page + " event=" + event + " args=" + args);
    }

    public static void onEvent(String event, Map<String, ?> args) {
        log("event", null, event, args);
    }

    public static void trackEvent(String event) {
        log("event", null, event, null);
    }

    public static void trackEvent(String event, Map<String, ?> args) {
        log("event", null, event, args);
    }

    public static void trackEvent(String page, String event, Map<String, ?> args) {
        log("event", page, event, args);
    }

    public static void track(String event, Map<String, ?> args) {
        log("event", null, event, args);
    }

    public static void track(String page, String event, Map<String, ?> args) {
        log("event", page, event, args);
    }

    public static void report(String event, Map<String, ?> args) {
        log("event", null, event, args);
    }

    public static void trackPlainEvent(String event) {
        log("event", null, event, null);
    }

    public static void trackAction(String action) {
        log("action", null, action, null);
    }

    public static void trackClick(String control, Map<String, ?> args) {
        log("click", null, control, args);
    }

    public static void trackCustom(String event, Map<String, ?> args) {
        log("custom", null, event, args);
    }

    public static void trackCustomEvent(String event, Map<String, ?> args) {
        log("custom", null, event, args);
    }

    public static void onCustomEvent(String event, Map<String, ?> args) {
        log("custom", null, event, args);
    }

    public static void trackPageEvent(String page, String event, Map<String, ?> args) {
        log("custom", page, event, args);
    }

    public static void trackPage(String page, String event, Map<String, ?> args) {
        log("custom", page, event, args);
    }

    public static void trackExposure(String page, String event, Map<String, ?> args) {
        log("exposure", page, event, args);
    }

    public static void onPageStart(Activity activity, String pageName) {
        log("pageStart", pageName, activity.getClass().getSimpleName(), null);
    }

    public static void pageAppear(Activity activity, String pageName) {
        onPageStart(activity, pageName);
    }

    public static void onPageEnd(Activity activity, String pageName) {
        log("pageEnd", pageName, activity.getClass().getSimpleName(), null);
    }

    public static void pageDisappear(Activity activity, String pageName) {
        onPageEnd(activity, pageName);
    }

    /**
     * 页面属性：spm 与参数。
     */
    public static void updatePageProperties(Activity activity, String spm, Map<String, ?> args) {
        log("pageProperties", spm, activity.getClass().getSimpleName(), args);
    }

    public static void updatePageSpm(Activity activity, String spm, Map<String, ?> args) {
        updatePageProperties(activity, spm, args);
    }

    public static void trackPageView(Activity activity, String spm, Map<String, ?> args) {
        updatePageProperties(activity, spm, args);
    }

    public static void trackPage(Activity activity, String spm, Map<String, ?> args) {
        updatePageProperties(activity, spm, args);
    }
}
