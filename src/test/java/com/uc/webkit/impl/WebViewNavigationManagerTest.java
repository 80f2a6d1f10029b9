package com.uc.webkit.impl;

import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;

import com.uc.webkit.BrowserWebView;
import com.uc.webkit.HistoryState;

import org.chromium.android_webview.AwContents;
import org.chromium.base.global_settings.GlobalSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentsHandler;
import unnamed.HistoryEntry;
import unnamed.ImportanceRegistry;
import unnamed.NavigationHistory;
import unnamed.WebPageCache;
import webhost.CoreLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web view's navigation through its back-forward cache: loaded pages build the history, back,
 * forward and offsets move through it showing kept pages as they were, the cache keeps as many
 * pages as the CachePageNumber setting allows, a saved history comes back in another web view, and
 * memory pressure drops kept pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewNavigationManagerTest {

    private static final String PAGES = "http://pages.example/";
    private final List<BrowserWebView> views = new ArrayList<>();

    @Before
    public void keepTwoPages() {
        CoreLibrary.load();
        GlobalSettings.getInstance().setIntSetting("CachePageNumber", 2);
        // as in a new process, no page is kept yet
        WebPageCache.getInstance().liveCount.set(0);
    }

    @After
    public void releaseViews() {
        for (BrowserWebView view : views) {
            WebViewNavigationManager.releaseWebView(view);
        }
    }

    private BrowserWebView open(String... pages) {
        BrowserWebView view = new BrowserWebView(RuntimeEnvironment.getApplication(), new ContentsHandler(Looper.getMainLooper()) { });
        views.add(view);
        for (String page : pages) {
            view.delegate.loadUrl(PAGES + page);
            settle();
        }
        return view;
    }

    /** Runs the UI thread until the background tasks the cache starts are done. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String itemUrl(HistoryState state, int index) {
        return ((HistoryEntry) state.getItemAtIndex(index)).url;
    }

    @Test
    public void historyIsBuiltWalkedSavedAndRestored() {
        BrowserWebView view = open("one", "two", "three");
        BrowserWebView.Host host = view.delegate;
        NavigationHistory history = WebViewNavigationManager.fromWebView(view).history;
        assertEquals(3, history.getEntryCount());
        assertEquals(PAGES + "three", host.getUrl());
        // two pages are kept: the oldest has lost its contents
        assertTrue(history.getEntry(0).isEvicted());
        AwContents two = history.getEntry(1).contents;
        int twoLoads = two.loads;

        host.goBack();
        settle();
        assertEquals(PAGES + "two", host.getUrl());
        assertSame(two, host.contents);
        assertEquals(twoLoads, two.loads);
        assertEquals(1, two.restoresFromCache);
        host.goBack();
        settle();
        assertEquals(PAGES + "one", host.getUrl());
        assertEquals(PAGES + "one", host.contents.n());
        assertFalse(host.canGoBack());
        host.goForward();
        settle();
        assertSame(two, host.contents);
        WebViewNavigationManager.fromWebView(view).goToOffset(1);
        settle();
        assertEquals(PAGES + "three", host.getUrl());
        assertFalse(host.canGoForward());

        Bundle saved = new Bundle();
        host.saveState(saved);
        BrowserWebView again = open();
        HistoryState state = again.delegate.restoreState(saved);
        settle();
        assertEquals(3, state.getSize());
        assertEquals(2, state.getCurrentIndex());
        assertEquals(PAGES + "one", itemUrl(state, 0));
        assertEquals(PAGES + "three", again.delegate.getUrl());
        assertEquals(PAGES + "three", again.delegate.contents.n());
        assertTrue(again.delegate.canGoBack());
    }

    @Test
    public void pagesKeptFollowTheCachePageNumberSetting() {
        GlobalSettings.getInstance().setIntSetting("CachePageNumber", 3);
        BrowserWebView view = open("one", "two", "three");
        NavigationHistory history = WebViewNavigationManager.fromWebView(view).history;
        assertFalse(history.getEntry(0).isEvicted());
        GlobalSettings.getInstance().setIntSetting("CachePageNumber", 1);
        assertTrue(history.getEntry(0).isEvicted());
        assertTrue(history.getEntry(1).isEvicted());
        assertFalse(history.getEntry(2).isEvicted());
        assertEquals(1, WebPageCache.getInstance().liveCount.get());
    }

    @Test
    @Config(shadows = LowMemory.class)
    public void memoryPressureDropsKeptPages() {
        // pages are dropped only with six or more kept: then a third of them, the oldest
        GlobalSettings.getInstance().setIntSetting("CachePageNumber", 6);
        BrowserWebView view = open("one", "two", "three", "four", "five", "six");
        NavigationHistory history = WebViewNavigationManager.fromWebView(view).history;
        assertEquals(6, WebViewNavigationManager.getCachedPageCount());
        LowMemory.low = true;
        ImportanceRegistry.notifyMemoryPressure(2);
        settle();
        LowMemory.low = false;
        assertEquals(4, WebViewNavigationManager.getCachedPageCount());
        assertTrue(history.getEntry(0).isEvicted() && history.getEntry(1).isEvicted());
        assertFalse(history.getEntry(2).isEvicted());
    }

    /** While low, the process uses more memory than the device has free. */
    @Implements(Debug.class)
    public static class LowMemory extends ShadowDebug {
        static volatile boolean low;

        @Implementation
        protected static void getMemoryInfo(Debug.MemoryInfo info) {
            info.dalvikPss = low ? 2000000000 : 0;
        }
    }
}
