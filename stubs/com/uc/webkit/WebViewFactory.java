/*
 * Stand-in for the core SDK's com.uc.webkit.WebViewFactory (not served): hands out the core's
 * factory provider. Its cookie manager stands on the platform's android.webkit.CookieManager, its
 * statistics reporter counts what it is asked to report and flush, its bridge and location
 * tracker are the core's components (WebKitFactory). The stand-in core builds its views itself
 * (CoreWebView), so it makes no WebViewDelegate and no engine callbacks.
 */
package com.uc.webkit;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseWebAction;
import unnamed.CookieManager;
import unnamed.LocationProvider;
import unnamed.StatisticsReporter;
import unnamed.WebViewAdapter;
import unnamed.WebViewDelegate;
import unnamed.WebViewFactoryProvider;

public final class WebViewFactory {
    private static final Provider PROVIDER = new Provider();

    public static Provider getProvider() {
        return PROVIDER;
    }

    public static final class Provider implements WebViewFactoryProvider {
        public final Statistics statistics = new Statistics();
        private final SystemCookieManager cookieManager = new SystemCookieManager();

        public StatisticsReporter getStatistics() {
            return statistics;
        }

        public CookieManager getCookieManager() {
            return cookieManager;
        }

        public BaseWebAction getBridge() {
            return WebKitFactory.getComponents().getWebAction();
        }

        public LocationProvider getTracker() {
            return WebKitFactory.getComponents().getLocationProvider();
        }

        public WebViewDelegate createWebView(CoreWebView parent, CoreWebView.PrivateAccess privateAccess) {
            return null;
        }

        public WebViewAdapter forContext(Context context) {
            return new ContextHandle(context);
        }

        public EngineCallbacks getCallbacks() {
            return null;
        }
    }

    /** The core's statistics: the events reported and the flushes asked. */
    public static final class Statistics extends StatisticsReporter {
        public final List<String> events = new ArrayList<>();
        public int flushes;

        @Override
        public void flush() {
            flushes++;
        }

        @Override
        public void reportEvent(String event) {
            events.add(event);
        }
    }

    static final class SystemCookieManager extends CookieManager {
        @Override
        public void removeAllCookies(ValueCallback<Boolean> cb) {
            android.webkit.CookieManager.getInstance().removeAllCookies(cb);
        }
    }

    /** The core's handle on a context; released when the context is done with it. */
    static final class ContextHandle extends WebViewAdapter {
        final Context context;
        boolean released;

        ContextHandle(Context context) {
            this.context = context;
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
