/*
 * Manages back-forward caching for one browser web view, keeping whole pages (each a
 * WebTabNavigator with its own AwContents) in a NavigationHistory so back, forward and offset
 * moves can swap a kept page in rather than reload it. A URL load goes through navigate, which may
 * build a fresh contents object as the pending `current` page; commitNavigation then caches the
 * shown page, appends the pending one to history and switches the host to it. Moves between pages
 * go through navigateToOffset, which stores the outgoing page with prepareEntry and either reuses,
 * reloads or rebuilds the target. Managers live in a static registry keyed by web view, and
 * releaseWebView tears one down. Every history event schedules a memory-driven cache trim, which
 * runs as a background task sized from /proc/meminfo and process PSS.
 */
package com.uc.webkit.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Parcel;
import android.os.StrictMode;

import com.uc.webkit.BrowserWebView;
import com.uc.webkit.HistoryState;

import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.chromium.android_webview.AwContents;
import org.chromium.base.AsyncTask;
import org.chromium.base.global_settings.GlobalSettings;
import org.chromium.content_public.browser.LoadUrlParams;

import unnamed.BackForwardCacheSaveTask;
import unnamed.ContentsClientImpl;
import unnamed.ContentsHandler;
import unnamed.Copyable;
import unnamed.DebugLogger;
import unnamed.GcInnerFlushTask;
import unnamed.GcValueTask;
import unnamed.GcTargetTask;
import unnamed.GcCheckTask;
import unnamed.HistoryEntry;
import unnamed.HistorySource;
import unnamed.ImportanceRegistry;
import unnamed.StepSwitchMap;
import unnamed.GcInnerLoadTask;
import unnamed.MemInfoParser;
import unnamed.MemoryPressureListener;
import unnamed.NavigationHistory;
import unnamed.PageFlags;
import unnamed.GcContentsTask;
import unnamed.SettingsObserver;
import unnamed.SysPropReader;
import unnamed.TabNavigationController;
import unnamed.ThreadPoster;
import unnamed.TraceEvent;
import unnamed.WebPageCache;
import unnamed.WebTabNavigator;
import unnamed.WebViewDelegate;
import unnamed.WebViewHost;

public final class WebViewNavigationManager implements AwWebViewNavigationControllerClient.Delegate {
    /**
     * Registry of one manager per web view; fromWebView and releaseWebView are synchronized
     * because both read and change it.
     */
    private static LinkedHashMap<BrowserWebView, WebViewNavigationManager> instances;
    /**
     * Set while a CacheSizeTask is queued, so extra trim requests are dropped until trimCache
     * clears it.
     */
    private static boolean trimInProgress;
    /**
     * Created once in the static initializer; its constructor registers it for memory-pressure
     * callbacks.
     */
    private static MemoryTrimListener memoryListener;
    WebViewHost host;
    public NavigationHistory history;
    private AwWebViewNavigationControllerClient navigationClient;
    /**
     * Page being loaded in its own contents but not yet in history; navigate sets it, while
     * commitNavigation, detachCurrent and discardCurrent clear it.
     */
    public WebTabNavigator current;
    /**
     * Set by outside callers; commitPendingUrl only reports a finished load while this is
     * non-null, then clears it.
     */
    private AwContents pendingContents;
    private DelayTask delayTask;
    public LoadUrlTask loadTask;
    private CachePageNumberObserver settingsObserver;
    /**
     * Set first in releaseWebView so that queued events and delayed callbacks on this manager
     * become no-ops.
     */
    private boolean destroyed;
    /**
     * Set true after a page is restored from cache with its restore notification, and cleared on
     * every loadEntry.
     */
    public boolean dirty;

    /**
     * Static accessors let code outside this class reach private state; this one also returns the
     * value it stored.
     */
    public static AwContents setPendingContents(WebViewNavigationManager manager, AwContents contents) {
        manager.pendingContents = contents;
        return contents;
    }

    public static void dispatchEvent(WebViewNavigationManager manager, Copyable event) {
        manager.sendEvent(event);
    }

    public static void dispatchEventAt(WebViewNavigationManager manager, Copyable event, int index) {
        manager.sendEventAt(event, index);
    }

    public static boolean isDestroyed(WebViewNavigationManager manager) {
        return manager.destroyed;
    }

    public static WebViewHost getHost(WebViewNavigationManager manager) {
        return manager.host;
    }

    /**
     * Reads the debug.uc.bfcache system property, defaulting to enabled when it is unset.
     */
    public static boolean isBackForwardCacheEnabled() {
        if(!SysPropReader.getBoolean("debug.uc.bfcache", true)) {
            return false;
        }

        return true;
    }

    /**
     * Runs with a CacheSizeTask's result; clearing trimInProgress here, after the eviction, is
     * what lets the next trim be scheduled.
     */
    public static int trimCache(int pages) {
        int trimmed = WebPageCache.getInstance().evict(pages);
        trimInProgress = false;
        return trimmed;
    }

    public static int getCachedPageCount() {
        return WebPageCache.getInstance().liveCount.get();
    }

    /**
     * Sends and history changes request non-forced trims at level 1, and memory pressure requests
     * forced ones; the level reaches CacheSizeTask but the page count it works out depends only on
     * forced and the memory figures.
     */
    public static void scheduleCacheTrim(int level, boolean forced) {
        if(!trimInProgress) {
            trimInProgress = true;
            (new CacheSizeTask(level, forced)).a(AsyncTask.e, new Object[0]);
        }

    }

    /**
     * Fields are reset and then assigned; constructing the CachePageNumberObserver also reapplies
     * the shared cache capacity from the global setting.
     */
    private WebViewNavigationManager(WebViewHost host) {
        this.host = null;
        this.history = null;
        this.navigationClient = null;
        this.current = null;
        this.pendingContents = null;
        this.delayTask = null;
        this.loadTask = null;
        this.settingsObserver = null;
        this.destroyed = false;
        this.dirty = false;
        TraceEvent.begin("WebViewNavigationManager");
        assert host != null;

        this.host = host;
        this.history = new NavigationHistory();
        this.navigationClient = new AwWebViewNavigationControllerClient(this);
        this.settingsObserver = new CachePageNumberObserver();
        TraceEvent.end("WebViewNavigationManager");
    }

    /**
     * Returns null when the cache is disabled, so callers must handle that; otherwise the same web
     * view always gets the same manager.
     */
    public static synchronized WebViewNavigationManager fromWebView(BrowserWebView webView) {
        if(!isBackForwardCacheEnabled()) {
            return null;
        }

        if(webView != null && webView.destroyed) {
            // A destroyed web view is only logged with a stack trace, and the lookup goes on.
            DebugLogger.e("WebViewNavigationManager", "fromWebView meets destroyed webview:" + webView, new RuntimeException("fromWebView meets destroyed webview"));
        }

        if(instances.containsKey(webView)) {
            return instances.get(webView);
        }

        WebViewDelegate delegate = webView.delegate;
        // Throws RuntimeException unless the web view's delegate is a WebViewHost, since the
        // manager needs its host API.
        checkState(delegate instanceof WebViewHost);
        WebViewNavigationManager manager = new WebViewNavigationManager((WebViewHost)delegate);
        instances.put(webView, manager);
        return manager;
    }

    /**
     * Teardown order matters: destroyed is set first so posted events stop, the pending page is
     * discarded, then history, the native peer, the delay and load tasks and the settings observer
     * are released.
     */
    public static synchronized void releaseWebView(BrowserWebView webView) {
        if(instances.containsKey(webView)) {
            WebViewNavigationManager manager = instances.remove(webView);
            if(manager != null) {
                manager.destroyed = true;
                manager.discardCurrent();
                NavigationHistory history = manager.history;
                // An empty history skips entry release because there is no current id to remove.
                if(history.getEntryCount() != 0) {
                    history.releaseEntries();
                    Integer currentId = history.entryIds.get(history.currentIndex);
                    history.entryRegistry.remove(currentId);
                    history.entryIds.clear();
                    history.currentIndex = -1;
                }

                history.entryRegistry = null;
                manager.history = null;
                AwWebViewNavigationControllerClient client = manager.navigationClient;
                client.delegate = null;
                // Notifies the native peer only while its pointer is non-zero, after the delegate
                // is cleared.
                if(client.nativePtr != 0L) {
                    client.nativeJavaPeerDestroyed(client.nativePtr);
                }

                manager.navigationClient = null;
                if(manager.delayTask != null) {
                    manager.delayTask.a(true);
                }

                manager.cancelLoadTask();
                manager.host = null;
                CachePageNumberObserver observer = manager.settingsObserver;
                GlobalSettings.getInstance().removeObserver(observer);
                manager.settingsObserver = null;
            }
        }

    }

    /**
     * Returns true only if the navigation result was handled; false lets the caller load the URL
     * normally.
     */
    public final boolean loadUrl(LoadUrlParams params) {
        String baseUrl = params.h;
        if(2 == params.b) {
            this.host.contents.h.resetLoadState();
        }

        // A non-null params.h equal to the current entry's URL stops the request here.
        if(baseUrl != null && this.history.getCurrentEntry() != null && baseUrl.equals(this.history.getCurrentEntry().getEntryUrl())) {
            return false;
        }

        boolean isPost = 1 == params.b;
        String url = params.a;
        // When params.b is 2, params.h is used as the original URL; otherwise the requested URL
        // is.
        String originalUrl = 2 == params.b ? params.h : url;
        return handleNavigationAction(this.navigate(params.a, originalUrl, isPost, false), params);
    }

    /**
     * Returns IGNORED when the URL is not cached or the current page should just take it, and
     * NAVIGATED after a new pending page is created; with checkOnly true it only settles an
     * existing pending page and never creates one.
     */
    final int navigate(String url, String originalUrl, boolean isPost, boolean checkOnly) {
        int length = url.length();
        boolean cacheable = length <= 9216 && (url.toLowerCase(Locale.ENGLISH).startsWith("http://")
                || url.toLowerCase(Locale.ENGLISH).startsWith("https://")
                || url.toLowerCase(Locale.ENGLISH).startsWith("data:")
                || url.toLowerCase(Locale.ENGLISH).startsWith("file://"));
        if(!cacheable || !isBackForwardCacheEnabled()) {
            return LoadResult.IGNORED;
        }

        WebPageCache.getInstance();
        // A cache capacity of 0, set through the CachePageNumber setting, turns caching off for
        // every load.
        if(WebPageCache.getCapacity() == 0) {
            return LoadResult.IGNORED;
        }

        if(this.current != null) {
            // A transient pending page with a URL is stopped, has its title pushed, and is
            // committed at once with a null client before the new load goes on.
            if(this.current.getEntryUrl() != null && this.current.isTransient) {
                this.current.setClient((ContentsHandler)null);
                this.current.stop();
                if(this.current != null) {
                    this.current.contents.h.onReceivedTitle(this.current.getTitle());
                    ContentsHandler client = this.host.contents.h;
                    if(client instanceof ContentsClientImpl) {
                        ((ContentsClientImpl)client).enabled = false;
                    }

                    this.commitNavigation((ContentsHandler)null);
                }
            } else if(!checkOnly && (this.current.navState.state == 0 || this.isAboutBlank())) {
                String entryOriginalUrl = originalUrl == null ? url : originalUrl;
                this.current.setEntryInfo(url, entryOriginalUrl, null, isPost);
                return LoadResult.IGNORED;
            }

            if(checkOnly) {
                return LoadResult.IGNORED;
            }
        }

        // Reloading the URL of the current history entry without a post is left to the normal path
        // rather than cached.
        if(this.history.getCurrentEntry() != null && url.equals(this.history.getCurrentEntry().getEntryUrl()) && !isPost) {
            return LoadResult.IGNORED;
        }

        // The old pending page is dropped before a new one is made, so at most one pending page
        // exists; the native navigation client is then attached to the new contents.
        this.discardCurrent();
        ThreadPoster.assertOnUiThread();
        this.cancelLoadTask();
        AwContents contents = this.createContents();
        this.attachClient((this.current = new WebTabNavigator(contents, url, isPost)).contents);
        return LoadResult.NAVIGATED;
    }

    /**
     * Maps result through StepSwitchMap.cases, so result must be between 1 and that array's
     * length; a mapped case of 1 resets the current entry's cache state, 2 loads into the pending
     * page, and anything else returns false.
     */
    final boolean handleNavigationAction(int result, LoadUrlParams params) {
        int[] cases = StepSwitchMap.cases;
        boolean handled = true;
        switch(cases[result - 1]) {
            case 1:
                this.history.getCurrentEntry().resetCacheState();
                break;
            case 2:
                // With no params the pending page reloads; otherwise its entry info is refreshed
                // before it loads the params.
                if(params == null) {
                    this.current.reload();
                } else {
                    String url = params.a;
                    boolean isPost = 1 == params.b;
                    String originalUrl = 2 == params.b ? params.h : url;
                    if(url != null) {
                        this.current.setEntryInfo(url, originalUrl, "", isPost);
                    }

                    this.current.loadUrl(params);
                }

                WebTabNavigator current = this.current;
                // Progress is reset to 0 only for a non-transient pending page.
                if(current != null && !current.isTransient) {
                    this.current.contents.h.onProgressChanged(0);
                }
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Commits only when the given client belongs to the pending page, or is null; a pending page
     * that is cancelled or evicted is left alone.
     */
    public final void commitNavigation(ContentsHandler client) {
        if(this.current == null) {
            // With no pending page, only the history's client is updated, unless the host shows
            // about:blank.
            if(this.isAboutBlank()) {
                return;
            }

            this.updateClient(client);
            return;
        }

        if(this.current.isEvicted()) {
            return;
        }

        if(!this.current.cancelled && (client == null || this.isCurrentClient(client))) {
            if(this.history.getCurrentEntry() != null) {
                // The shown page is cached first, so its contents are swapped out before the
                // pending contents are loaded.
                this.prepareEntry(this.history.getCurrentEntry());
            }

            if(this.history.getCurrentEntry() != null) {
                checkState(this.history.getCurrentEntry() != this.current);
                AwContents previousContents = this.host.contents;
                checkState(previousContents != null);
                // Forward entries are dropped because a new commit branches history, as a browser
                // does after going back and then following a link.
                this.history.clearForwardEntries();
                this.loadEntry(this.current);
                WebTabNavigator loaded = this.current;
                // An evicted page counts as fully loaded (100), so it gets onPageFinished at once.
                if((loaded.isEvicted() ? 100 : loaded.contents.l()) == 100) {
                    this.current.contents.h.onPageFinished(this.current.getEntryUrl());
                }

                // drop the navigation entries after the last committed one
                TabNavigationController controller = previousContents.g;
                if(controller != null) {
                    int lastCommitted = controller.getLastCommittedIndex();

                    // Walks down from the last entry, so with 5 entries and last committed index
                    // 2, indices 4 and 3 are removed.
                    for(int index = controller.getEntryCount() - 1; lastCommitted < index; --index) {
                        controller.removeEntryAt(index);
                    }
                }
            }

            WebTabNavigator committed = this.current;
            this.history.clearForwardEntries();
            NavigationHistory history = this.history;
            // After clearing forward entries the current index must be the last, so the append
            // lands right after it.
            assert history.entryIds.size() <= history.currentIndex + 1;
            assert committed != null;

            committed.active = true;
            if(history.currentIndex >= 0) {
                // The page being replaced is deactivated before the committed one is registered
                // and appended.
                NavigationHistory.deactivate(history.getCurrentEntry());
            }

            Integer id = history.entryRegistry.add(committed);
            history.entryIds.add(id);
            // trimToLimit may drop old entries, so currentIndex is set from the size after
            // trimming.
            history.trimToLimit();
            history.currentIndex = history.entryIds.size() - 1;
            this.postEvent(new HistoryEntry(committed.createHistoryItem(committed.getCurrentNavigationIndex())));
            this.host.switchToContents(this.current.contents);
            this.updateClient(client);
            // A GcCheckTask is posted to the UI thread only when the commit leaves a single entry
            // at index 0.
            if(this.history.currentIndex == 0) {
                ThreadPoster.postOnUiThread(new GcCheckTask(this));
            }
        }
    }

    /**
     * Hands the client to history; a pending page is detached as a plain entry, otherwise the
     * current entry's title goes to the client.
     */
    private void updateClient(ContentsHandler client) {
        this.history.setClient(client);
        if(this.current != null) {
            this.detachCurrent();
            return;
        }

        WebTabNavigator entry = this.history.getCurrentEntry();
        if(client != null && entry != null && entry.getTitle() != null) {
            client.onReceivedTitle(entry.getTitle());
        }

    }

    /**
     * Stops and releases the pending page; H() runs on its contents only while the page is not
     * evicted.
     */
    public final void discardCurrent() {
        if(this.current == null) {
            return;
        }
        this.current.stop();
        if(!this.current.isEvicted()) {
            this.current.contents.H();
        }

        this.current.release();
        this.current = null;
    }

    /**
     * Freezes the pending page into a history entry, filling its URL, original URL and title from
     * its contents if it never got entry info.
     */
    private void detachCurrent() {
        if(this.current == null) {
            return;
        }
        this.current.snapshot();
        if(this.current.getEntryUrl() == null) {
            AwContents contents = this.current.contents;
            this.current.setEntryInfo(contents.n(), contents.w(), contents.y(), false);
        }

        this.current.active = true;
        this.current = null;
    }

    /**
     * Writes a version number 3, the current index and the entry count, then a bundle and a
     * navigation entry count for each entry, under "WEBVIEW_CHROMIUM_STATE"; returns null if
     * marshalling gives no data.
     */
    public final HistoryState saveState(Bundle outState) {
        NavigationHistory history = this.history;
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(3);
        parcel.writeInt(history.currentIndex);
        parcel.writeInt(history.entryIds.size());
        Bundle entryBundle = new Bundle();

        for(int index = 0; index < history.entryIds.size(); ++index) {
            WebTabNavigator entry = history.getEntry(index);
            // Each entry refreshes its saved state before its fields are read.
            entry.updateSavedState();
            WebTabNavigator.EntryData state = entry.entry;
            if(state.isPost) {
                entryBundle.putInt("IsPost", 1);
            }

            if(state.opaqueState != null) {
                entryBundle.putByteArray("Opaque", state.opaqueState);
            }

            if(state.originalUrl != null) {
                entryBundle.putString("OriginalUrl", state.originalUrl);
            }

            entryBundle.putFloat("PageScale", state.pageScale);
            if(state.title != null) {
                entryBundle.putString("Title", state.title);
            }

            if(state.url != null) {
                entryBundle.putString("Url", state.url);
            }

            parcel.writeBundle(entryBundle);
            parcel.writeInt(entry.getNavigationEntryCount());
            // The one bundle is reused, so clearing it stops keys such as IsPost or Opaque leaking
            // from one entry into the next.
            entryBundle.clear();
        }

        byte[] data = parcel.marshall();
        parcel.recycle();
        if(data != null) {
            outState.putByteArray("WEBVIEW_CHROMIUM_STATE", data);
            return this.buildState();
        }

        return null;
    }

    /**
     * Returns null when the saved key is missing or history cannot parse it; afterwards, as in
     * saveState, the restored history is returned flattened.
     */
    public final HistoryState restoreState(Bundle inState) {
        byte[] data = inState.getByteArray("WEBVIEW_CHROMIUM_STATE");
        if(data == null) {
            return null;
        }

        if(!this.history.restore(data)) {
            return null;
        }

        AwContents contents = this.host.contents;
        // With restored entries, entry 0 takes over the host's live contents and is cached, and
        // the current entry is rebuilt unless it is transient; otherwise the host's own contents
        // are restored and any pending page is detached.
        if(this.history.hasRestoredEntries()) {
            NavigationHistory history = this.history;
            if(history.getEntryCount() != 0) {
                WebTabNavigator first = history.getEntry(0);
                first.contents = contents;
                first.setClient((ContentsHandler)null);
            }

            this.prepareEntry(this.history.getEntry(0));
            if(this.current != null) {
                this.discardCurrent();
            }

            if(!this.history.getCurrentEntry().isTransient) {
                this.restoreEntry(this.history.getCurrentEntry());
            }
        } else {
            this.history.restoreInto(this.host.contents);
            this.detachCurrent();
        }

        return this.buildState();
    }

    /**
     * Flattens the manager history into one list: a non-transient entry adds every item of its own
     * history, taken from its viewState when evicted, and other entries add one item each; for
     * example entries with 3, 0 and 2 items give 3+1+2 = 6 items.
     */
    public final HistoryState buildState() {
        NavigationHistory history = this.history;
        HistorySource list = new HistorySource();

        for(int index = 0; index < history.entryIds.size(); ++index) {
            WebTabNavigator entry = history.getEntry(index);
            if(!entry.isTransient) {
                HistorySource entryHistory;
                if(entry.isEvicted()) {
                    entryHistory = entry.viewState;
                } else {
                    entryHistory = entry.contents.x();
                }

                int size;
                if(entryHistory != null) {
                    size = entryHistory.items.size();
                } else {
                    size = 0;
                }

                if(size > 0) {
                    for(int item = 0; item < size; ++item) {
                        list.add(entryHistory.getItem(item));
                    }
                    continue;
                }
            }

            list.add(entry.createHistoryItem(index));
        }

        list.currentIndex = history.getCurrentItemIndex();
        return new HistoryList(list);
    }

    /**
     * Checks whether an offset stays within all pages' navigation entries, first inside the
     * current page, then by taking away the entry counts of pages in that direction.
     */
    public final boolean canGoToOffset(int offset) {
        NavigationHistory history = this.history;
        int direction = -1;
        if(history.currentIndex == -1) {
            return false;
        }

        WebTabNavigator entry = history.getCurrentEntry();
        if(entry.canGoToOffset(offset)) {
            return true;
        }

        int navIndex = entry.getCurrentNavigationIndex();
        int navCount = entry.getNavigationEntryCount();
        if(offset > 0) {
            direction = 1;
        }

        int remaining;
        if(direction == 1) {
            // Forward moves first use up the rest of the current page: with 3 entries at index 1,
            // offset 4 leaves 4-(3-1-1) = 3 to find in later pages; backward moves add the index,
            // so offset -3 at index 1 leaves -2.
            remaining = offset - (navCount - navIndex - 1);
        } else {
            remaining = offset + navIndex;
        }

        int entryIndex = history.currentIndex;
        int product;
        while(true) {
            product = direction * remaining;
            // Stops once remaining crosses zero in the direction of travel; reaching either end of
            // history with steps still owed leaves product positive, giving false.
            if(product <= 0) {
                break;
            }

            entryIndex += direction;
            if(entryIndex < 0 || entryIndex >= history.entryIds.size()) {
                break;
            }

            if(1 == direction) {
                remaining -= history.getEntry(entryIndex).getNavigationEntryCount();
            } else {
                remaining += history.getEntry(entryIndex).getNavigationEntryCount();
            }
        }

        return product <= 0;
    }

    /**
     * Runs the same walk as canGoToOffset but moves history to the page reached; if the offset
     * overruns history nothing moves and only stop notices are sent.
     */
    public final void goToOffset(int offset) {
        this.discardCurrent();
        WebTabNavigator previous = this.history.getCurrentEntry();
        NavigationHistory history = this.history;
        WebTabNavigator target = null;
        if(history.currentIndex != -1 && offset != 0) {
            WebTabNavigator entry = history.getCurrentEntry();
            if(!entry.canGoToOffset(offset)) {
                int navIndex = entry.getCurrentNavigationIndex();
                int navCount = entry.getNavigationEntryCount();
                int direction;
                if(offset > 0) {
                    direction = 1;
                } else {
                    direction = -1;
                }

                int remaining;
                if(direction == 1) {
                    remaining = offset - (navCount - navIndex - 1);
                } else {
                    remaining = offset + navIndex;
                }

                int entryIndex = history.currentIndex;
                int product;
                while(true) {
                    product = direction * remaining;
                    if(product <= 0) {
                        break;
                    }

                    int nextIndex = entryIndex + direction;
                    // nextIndex is checked before entryIndex advances, so entryIndex always stays
                    // a valid page.
                    if(nextIndex < 0 || nextIndex >= history.entryIds.size()) {
                        break;
                    }

                    if(1 == direction) {
                        remaining -= history.getEntry(nextIndex).getNavigationEntryCount();
                    } else {
                        remaining += history.getEntry(nextIndex).getNavigationEntryCount();
                    }

                    entryIndex = nextIndex;
                }

                if(product <= 0) {
                    target = history.getEntry(entryIndex);
                    int targetNavIndex = target.getCurrentNavigationIndex();
                    // Forward target index is count+remaining-1: offset 4 from index 1 of a
                    // 3-entry page, over two 2-entry pages, ends with remaining -1 and index 2-1-1
                    // = 0 in the last page; backward target index is remaining itself.
                    int innerOffset = (direction != -1 ? target.getNavigationEntryCount() + remaining - 1 : remaining) - targetNavIndex;
                    if(innerOffset != 0) {
                        target.goToOffset(innerOffset);
                    }

                    history.currentIndex = entryIndex;
                    NavigationHistory.deactivate(entry);
                }
            } else {
                entry.goToOffset(offset);
            }
        }

        this.navigateToOffset(previous, target);
    }

    /**
     * Steps back inside the current page's own navigation if it can, leaving target null,
     * otherwise moves history back one page; with no current page the checkState throws.
     */
    public final void goBack() {
        this.discardCurrent();
        WebTabNavigator previous = this.history.getCurrentEntry();
        NavigationHistory history = this.history;
        WebTabNavigator currentEntry = history.getCurrentEntry();
        WebTabNavigator target = null;
        if(currentEntry != null && history.getCurrentEntry().canGoBack()) {
            WebTabNavigator entry = history.getCurrentEntry();
            if(!entry.isEvicted()) {
                entry.contents.g.goBack();
            }
        } else {
            assert history.currentIndex >= 0;

            if(history.currentIndex > 0) {
                history.currentIndex--;
                target = history.getCurrentEntry();
            }
        }

        checkState(previous != null && previous != target);
        this.navigateToOffset(previous, target);
    }

    /**
     * Mirrors goBack in the forward direction, but returns early when history reports no forward
     * move.
     */
    public final void goForward() {
        this.discardCurrent();
        WebTabNavigator previous = this.history.getCurrentEntry();
        if(!this.history.canGoForward()) {
            previous.getUrl();
            return;
        }

        NavigationHistory history = this.history;
        WebTabNavigator currentEntry = history.getCurrentEntry();
        WebTabNavigator target;
        if(currentEntry != null && history.getCurrentEntry().canGoForward()) {
            WebTabNavigator entry = history.getCurrentEntry();
            if(!entry.isEvicted()) {
                entry.contents.g.goForward();
            }

            target = null;
        } else {
            assert history.currentIndex < history.entryIds.size();

            history.currentIndex++;
            target = history.getCurrentEntry();
        }

        checkState(previous != null && previous != target);
        this.navigateToOffset(previous, target);
    }

    /**
     * Binds the native navigation client to the contents' controller only while the native pointer
     * is non-zero.
     */
    public final void attachClient(AwContents contents) {
        AwWebViewNavigationControllerClient client = this.navigationClient;
        if(client.nativePtr != 0L) {
            contents.g.setClient(client.nativePtr);
        }

    }

    public final String getUrl() {
        String url;
        if(this.history.getCurrentEntry() != null) {
            url = this.history.getCurrentEntry().getUrl();
        } else {
            url = null;
        }

        return url;
    }

    /**
     * Prepares the contents and enables a ContentsClientImpl client; M() and G() run only if the
     * host actually switched to these contents.
     */
    private void loadEntry(WebTabNavigator entry) {
        AwContents contents = entry.contents;
        this.host.initContents(contents);
        ContentsHandler client = contents.h;
        if(client instanceof ContentsClientImpl) {
            ((ContentsClientImpl)client).enabled = true;
        }

        if(this.host.switchToContents(contents)) {
            contents.M();
            contents.G();
        }

        this.dirty = false;
    }

    private boolean isAboutBlank() {
        AwContents contents = this.host.contents;
        return contents.n() != null && contents.n().startsWith("about:blank");
    }

    /**
     * The client starts disabled and invisible, so an off-screen pending page reports nothing
     * until loadEntry enables it.
     */
    private AwContents createContents() {
        ContentsClientImpl client = new ContentsClientImpl(this.host.contentsClient, this.host.webView);
        client.enabled = false;
        client.visible = false;
        AwContents contents = this.host.createContents(client);
        checkState(true);
        this.host.initContents(contents);
        return contents;
    }

    /**
     * A null target means the move happened inside the current page, so only stop and
     * navigation-state updates are sent; otherwise the outgoing page is cached and the target is
     * rebuilt, reloaded or reused.
     */
    private void navigateToOffset(WebTabNavigator previous, WebTabNavigator target) {
        checkState(previous != null);
        if(target == null) {
            if(this.host.contents != null) {
                ContentsHandler client = this.host.contents.h;
                client.onLoadStopped();
                client.updateNavigationState();
            }
            return;
        }

        this.prepareEntry(previous);
        if(target.isEvicted()) {
            this.restoreEntry(target);
            return;
        }

        AwContents contents = target.contents;
        boolean reload;
        WebTabNavigator.NavigationState state;
        // A forced reload, or a navState of 0 or 3, reloads the target; prepareEntry sets state 1
        // back to 0 on caching, so pages cached while in state 1 are also reloaded on return.
        if(!target.forceReload && (state = target.navState).state != 0 && 3 != state.state) {
            reload = false;
        } else {
            reload = true;
        }

        if(reload) {
            target.resetCacheState();
            contents.N();
            this.loadEntry(target);
        } else {
            contents.N();
            int height = this.getViewHeight();
            // The kept page is resized only if the view height changed since it was cached.
            if(target.cachedHeight != height) {
                WebViewHost.beforeContentsSwap();
                target.resize(this.host.webView.getWidth(), this.getViewHeight());
            }

            this.loadEntry(target);
            contents.h.onPageStarted(target.getEntryUrl());
            if(!target.suppressRestoreNotify) {
                if(!target.isEvicted()) {
                    AwContents targetContents = target.contents;
                    // When b(1) is false the native side and observers hear of the restore, and
                    // flag bit 0x20 is cleared and applied.
                    if(!targetContents.b(1)) {
                        targetContents.nativeOnRestoreFromBFCache(targetContents.b);
                        for(AwContents.l observer : targetContents.N) {
                            observer.b();
                        }

                        PageFlags flags = targetContents.J;
                        flags.flags &= ~0x20;
                        flags.apply();
                    }

                    target.contents.M();
                }

                contents.h.onRestoredFromCache();
                contents.h.updateNavigationState();
                this.dirty = true;
            }

            ThreadPoster.runOnUiThread(new GcContentsTask(this, contents));
        }

        if(target.getTitle() != null) {
            contents.h.onReceivedTitle(target.getTitle());
        }

        target.active = true;
        NavigationHistory history = this.history;
        int id = target.cacheId;
        // Touches the target's cache id in the entry registry, then sends its history item.
        history.entryRegistry.touch(Integer.valueOf(id));
        this.updateClient(target, this.history.getCurrentItemIndex());
    }

    /**
     * True only when the pending page is not evicted and its contents use exactly this client.
     */
    final boolean isCurrentClient(ContentsHandler client) {
        WebTabNavigator current = this.current;
        if(current == null) {
            return false;
        }

        return !current.isEvicted() && current.contents.h == client;
    }

    /**
     * Rebuilds an evicted page in new contents; whether opaque state existed is read before
     * restoreInto, and if restoreInto fails the new contents stay unloaded.
     */
    private void restoreEntry(WebTabNavigator entry) {
        AwContents contents = this.createContents();
        this.attachClient(contents);
        entry.active = true;
        boolean hasOpaqueState = entry.entry.opaqueState != null;
        if(!this.history.restoreInto(contents)) {
            return;
        }

        this.loadEntry(entry);
        this.host.switchToContents(contents);
        // A transient page replays a full started, reset, finished and stopped sequence and then
        // clears the history client; others reload when no opaque state was saved.
        if(entry.isTransient) {
            contents.h.onPageStarted(entry.getUrl());
            contents.h.resetLoadState();
            contents.h.onPageFinished(entry.getUrl());
            contents.h.onLoadStopped();
            this.history.setClient((ContentsHandler)null);
        } else {
            if(!hasOpaqueState) {
                entry.reload();
            }

            contents.h.onRestoreStarted();
        }

        this.updateClient(this.history.getCurrentEntry(), this.history.getCurrentItemIndex());
    }

    private int getViewHeight() {
        return this.host.webView.getHeight();
    }

    /**
     * Acts on loadTask only when one exists.
     */
    public final void cancelLoadTask() {
        LoadUrlTask task = this.loadTask;
        if(task != null) {
            task.a(true);
        }

    }

    /**
     * Caches a page that is leaving the screen: a live page is snapshotted, saved in a posted
     * BackForwardCacheSaveTask, marked inactive and stamped with the view size and page scale; the
     * host's client is then disabled and a transient live page is dropped from history.
     */
    private void prepareEntry(WebTabNavigator entry) {
        BrowserWebView webView = this.host.webView;
        if(!entry.isEvicted()) {
            entry.snapshot();
            AwContents contents = entry.contents;
            if(!contents.b(1)) {
                contents.nativeWillSwapToCacheJni(contents.b);
            }

            ThreadPoster.postOnUiThread(new BackForwardCacheSaveTask(entry));
            WebTabNavigator.NavigationState state = entry.navState;
            if(1 == state.state) {
                state.state = 0;
            }

            entry.active = false;
            int width = webView.getWidth();
            int height = webView.getHeight();
            entry.cachedWidth = width;
            entry.cachedHeight = height;
            if(!entry.isEvicted()) {
                entry.entry.pageScale = entry.contents.z;
            }
        }

        AwContents hostContents = this.host.contents;
        checkState(hostContents != null);
        ContentsHandler client = hostContents.h;
        if(client instanceof ContentsClientImpl) {
            ((ContentsClientImpl)client).enabled = false;
        }

        WebViewHost.beforeContentsSwap();
        hostContents.H();
        if(entry.isTransient && !entry.isEvicted()) {
            this.history.removeEntry(entry);
        }

    }

    /**
     * Fails with a bare RuntimeException carrying no message.
     */
    private static void checkState(boolean condition) {
        if(!condition) {
            throw new RuntimeException();
        }
    }

    /**
     * Sends nothing after destroy or for an evicted entry.
     */
    private void updateClient(WebTabNavigator entry, int index) {
        if(this.destroyed) {
            return;
        }

        if(entry != null && !entry.isEvicted()) {
            this.postEventAt(new HistoryEntry(entry.createHistoryItem(index)), index);
        }
    }

    /**
     * Off the UI thread the event is handed to a posted GcValueTask; on it the event is sent
     * directly.
     */
    private void postEventAt(Copyable event, int index) {
        if(!ThreadPoster.isOnUiThread()) {
            ThreadPoster.postOnUiThread(new GcValueTask(this, event, index));
            return;
        }

        this.sendEventAt(event, index);
    }

    /**
     * Each history event also requests a non-forced cache trim.
     */
    private void sendEventAt(Copyable event, int index) {
        if(this.destroyed) {
            return;
        }

        this.host.contents.h.onHistoryChanged(event, index);
        scheduleCacheTrim(1, false);
    }

    private void postEvent(Copyable event) {
        if(!ThreadPoster.isOnUiThread()) {
            ThreadPoster.postOnUiThread(new GcTargetTask(this, event));
            return;
        }

        this.sendEvent(event);
    }

    private void sendEvent(Copyable event) {
        if(this.destroyed) {
            return;
        }

        this.host.contents.h.onHistoryChanged(event);
        scheduleCacheTrim(1, false);
    }

    /**
     * Reports a finished load for the host's contents, falling back to the current entry's URL
     * when w() is null, sends the icon for non-transient pages, and clears pendingContents so it
     * runs once per pending load.
     */
    public static void commitPendingUrl(WebViewNavigationManager manager) {
        if(!manager.destroyed && manager.pendingContents != null) {
            AwContents contents = manager.host.contents;
            if(contents == null) {
                return;
            }

            ContentsHandler client = contents.h;
            String url = contents.w();
            client.onPageFinished(url == null && manager.history.getCurrentEntry() != null ? manager.history.getCurrentEntry().getEntryUrl() : url);
            if(manager.history.getCurrentEntry() != null && !manager.history.getCurrentEntry().isTransient && contents.m() != null) {
                client.onReceivedIcon(contents.m());
            }

            client.onLoadStopped();
            manager.pendingContents = null;
        }

    }

    /**
     * Any earlier DelayTask gets a(true) before a new one starts on the AsyncTask.d executor.
     */
    public static void scheduleDelay(WebViewNavigationManager manager, int delayMs) {
        DelayTask task = manager.delayTask;
        if(task != null) {
            task.a(true);
        }

        (manager.delayTask = manager.new DelayTask(delayMs)).a(AsyncTask.d, new Void[0]);
    }

    /**
     * The result override reports onPageFinished for url to the host's contents client when c() is
     * false, directly on API 16 and above or through a UI-thread GcInnerLoadTask below that.
     */
    public final class LoadUrlTask extends AsyncTask {
        public String url;
        public final WebViewNavigationManager outer = WebViewNavigationManager.this;

        public LoadUrlTask(String url) {
            this.url = url;
        }

        @Override
        public final void a(Object result) {
            if(!this.c()) {
                if(Build.VERSION.SDK_INT >= 16) {
                    WebViewNavigationManager.getHost(WebViewNavigationManager.this).contentsClient.onPageFinished(this.url);
                    return;
                }

                ThreadPoster.runOnUiThread(new GcInnerLoadTask(this));
            }
        }

        @Override
        public final Object a(Object[] params) {
            return null;
        }
    }

    /**
     * Sleeps delayMs in the background, then runs commitPendingUrl unless c() is true.
     */
    public final class DelayTask extends AsyncTask {
        int delayMs;
        public final WebViewNavigationManager outer = WebViewNavigationManager.this;

        @Override
        public final Object a(Object[] params) {
            return this.sleepForDelay();
        }

        public DelayTask(int delayMs) {
            this.delayMs = delayMs;
        }

        private Void sleepForDelay() {
            try {
                Thread.sleep(this.delayMs);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        public final void a(Object result) {
            if(!this.c()) {
                if(Build.VERSION.SDK_INT >= 16) {
                    WebViewNavigationManager.commitPendingUrl(WebViewNavigationManager.this);
                    return;
                }

                ThreadPoster.runOnUiThread(new GcInnerFlushTask(this));
            }
        }
    }

    /**
     * Keeps the shared page cache's capacity in line with the CachePageNumber global setting, once
     * on construction and on each change.
     */
    final class CachePageNumberObserver extends SettingsObserver {
        public CachePageNumberObserver() {
            TraceEvent.begin("SettingsObserver");
            GlobalSettings.getInstance().addObserver(this);
            int pageNumber = GlobalSettings.getInstance().getIntSetting("CachePageNumber");
            WebPageCache.getInstance().setCapacity(pageNumber);
            TraceEvent.end("SettingsObserver");
        }

        @Override
        public final void onIntValueChanged(String key, int value) {
            if(key.equals("CachePageNumber")) {
                WebPageCache.getInstance().setCapacity(value);
            }

        }
    }

    public static final class LoadResult {
        public static final int IGNORED = 1;
        public static final int NAVIGATED = 2;
        public static final int FAILED = 3;
        /**
         * Values start at 1, matching the result - 1 lookup in handleNavigationAction.
         */
        private static final int[] VALUES = new int[]{IGNORED, NAVIGATED, FAILED};

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }

        protected LoadResult() {}
    }

    /**
     * Memory pressure always requests a forced trim, which evicts at least one page.
     */
    static final class MemoryTrimListener implements MemoryPressureListener {
        public MemoryTrimListener() {
            ImportanceRegistry.register(this);
        }

        @Override
        public final void onMemoryPressure(int level) {
            WebViewNavigationManager.scheduleCacheTrim(level, true);
        }
    }

    /**
     * Computes how many pages to evict in the background and passes the count to trimCache when
     * done.
     */
    static final class CacheSizeTask extends AsyncTask {
        private int trimTarget;
        private boolean forced;

        @Override
        public final void a(Object result) {
            WebViewNavigationManager.trimCache(((Integer)result).intValue());
        }

        public CacheSizeTask(int trimTarget, boolean forced) {
            this.trimTarget = trimTarget;
            this.forced = forced;
        }

        /**
         * Reads MemTotal, MemFree, Cached and Buffers from /proc/meminfo in kB under a disk-read
         * allowance, and counts MemFree+Cached+Buffers as available; any read or parse error
         * leaves fields at 0 and the policy is restored after.
         */
        private static int computeCachePages(boolean forced) {
            MemInfoParser parser = new MemInfoParser();
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
            int pages = 0;
            try {
                parser.memTotal = 0L;
                parser.memFree = 0L;
                parser.cached = 0L;
                FileInputStream stream = new FileInputStream("/proc/meminfo");
                int read = stream.read(parser.buffer);
                stream.close();
                int length = parser.buffer.length;
                int found = 0;
                for(int pos = 0; pos < read && found < 4; pos++) {
                    if(MemInfoParser.matches(parser.buffer, pos, "MemTotal")) {
                        // Each match jumps past its label, then the inner loop skips to the next
                        // newline, so one value is read per line.
                        pos += 8;
                        parser.memTotal = MemInfoParser.parseValue(parser.buffer, pos);
                        found++;
                    } else if(MemInfoParser.matches(parser.buffer, pos, "MemFree")) {
                        pos += 7;
                        parser.memFree = MemInfoParser.parseValue(parser.buffer, pos);
                        found++;
                    } else if(MemInfoParser.matches(parser.buffer, pos, "Cached")) {
                        pos += 6;
                        parser.cached = MemInfoParser.parseValue(parser.buffer, pos);
                        found++;
                    } else if(MemInfoParser.matches(parser.buffer, pos, "Buffers")) {
                        pos += 7;
                        parser.buffers = MemInfoParser.parseValue(parser.buffer, pos);
                        found++;
                    }

                    // skip to the end of the line
                    for(; pos < length && parser.buffer[pos] != 10; pos++) {}
                }
            } catch (Throwable e) {
            }

            StrictMode.setThreadPolicy(policy);
            long available = parser.memFree + parser.cached + parser.buffers;
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            Debug.getMemoryInfo(info);
            long totalPss = info.getTotalPss();
            int cachedPages = WebViewNavigationManager.getCachedPageCount();
            // No trim with over about 1 GB available and either PSS under 250000 kB or fewer than
            // 6 cached pages.
            if(available > 1000000L && (totalPss < 250000L || cachedPages < 6)) {
                return 0;
            }

            if(available < 500000L && totalPss > 3L * available / 5L) {
                return cachedPages / 6;
            }

            // For example 800000 kB available, PSS 700000 and 12 pages: PSS exceeds 4/5 of
            // available (640000), giving 12/10 = 1 page, or 12/6 = 2 when forced.
            if(totalPss >= available) {
                if(forced) {
                    pages = cachedPages / 3;
                } else {
                    pages = cachedPages / 6;
                }
            } else if(totalPss > available * 4L / 5L) {
                if(forced) {
                    pages = cachedPages / 6;
                } else {
                    pages = cachedPages / 10;
                }
            }

            // A forced trim that works out to 0 pages still evicts 1.
            return forced && pages == 0 ? 1 : pages;
        }

        @Override
        public final Object a(Object[] params) {
            return computeCachePages(this.forced);
        }
    }

    static {
        // Created with a small initial capacity of 5 managers.
        instances = new LinkedHashMap<BrowserWebView, WebViewNavigationManager>(5);
        trimInProgress = false;
        memoryListener = new MemoryTrimListener();
    }
}
