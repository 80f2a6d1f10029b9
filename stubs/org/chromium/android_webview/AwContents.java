/*
 * Stand-in for Chromium's org.chromium.android_webview.AwContents as the core builds it (the
 * renderer is not served; the member names are the core's obfuscated ones): one page contents with
 * its own navigation list (g). Loading a url adds an entry; the page then "loads" on the UI thread:
 * the client (h) hears it start, its title (the url's last path segment, or its host), progress
 * 100, finish and stop. Back, forward and reload load the entry again. The renderer's native
 * back-forward cache notices (native*) are kept as counts, and the opaque state a page saves is its
 * navigation list.
 */
package org.chromium.android_webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.chromium.content_public.browser.LoadUrlParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentsHandler;
import unnamed.HistoryEntry;
import unnamed.HistorySource;
import unnamed.PageFlags;
import unnamed.TabNavigationController;

public class AwContents {
    private static long sNextPointer = 1;

    /** Observers of the back-forward cache: a() when the page is saved into it, b() when restored. */
    public interface l {
        void a();

        void b();
    }

    /** The native pointer stand-in: an id of this contents. */
    public final long b = sNextPointer++;
    public final Controller g = new Controller();
    public ContentsHandler h;
    public final Flags J = new Flags();
    public final List<l> N = new ArrayList<>();
    /** The page scale. */
    public float z = 1.0f;

    public boolean destroyed;
    public boolean shown = true;
    public boolean paused;
    public boolean focused;
    public boolean inCache;
    public int loads;
    public int reloads;
    public int stops;
    public int swapNotices;
    public int restoresFromCache;
    public int width;
    public int height;
    public int scrollX;
    public int scrollY;
    private int mProgress;
    private int mLoadToken;
    private final Handler mUi = new Handler(Looper.getMainLooper());
    private final List<String[]> mEntries = new ArrayList<>();
    private int mIndex = -1;

    public AwContents(Context context, ContentsHandler client) {
        h = client;
    }

    /** Loads the url of params as a new entry, dropping the entries after the current one. */
    public void a(LoadUrlParams params) {
        while (mEntries.size() > mIndex + 1) {
            mEntries.remove(mEntries.size() - 1);
        }
        mEntries.add(new String[] {params.a, params.b == 2 && params.h != null ? params.h : params.a, null});
        mIndex = mEntries.size() - 1;
        load();
    }

    private void load() {
        loads++;
        mProgress = 0;
        final int token = ++mLoadToken;
        final String[] entry = mEntries.get(mIndex);
        mUi.post(() -> {
            if (destroyed || token != mLoadToken) {
                return;
            }
            h.onPageStarted(entry[0]);
            Uri uri = Uri.parse(entry[0]);
            entry[2] = uri.getLastPathSegment() != null ? uri.getLastPathSegment()
                    : uri.getHost() != null ? uri.getHost() : entry[0];
            mProgress = 100;
            h.onReceivedTitle(entry[2]);
            h.onProgressChanged(100);
            h.onPageFinished(entry[0]);
            h.onLoadStopped();
        });
    }

    /** The page scrolled to (x, y) from (oldX, oldY). */
    public void a(int y, int x, int oldY, int oldX) {
        scrollX = x;
        scrollY = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Whether the contents are destroyed. */
    public boolean b(int warnIfDestroyed) {
        return destroyed;
    }

    public void f() {
        destroyed = true;
        mLoadToken++;
    }

    /** Whether the entry offset steps from the current one exists. */
    public boolean f(int offset) {
        int target = mIndex + offset;
        return target >= 0 && target < mEntries.size();
    }

    public boolean s() {
        return f(-1);
    }

    public boolean t() {
        return f(1);
    }

    /** The load progress, 0 to 100. */
    public int l() {
        return mProgress;
    }

    /** The stand-in renders no icons. */
    public Bitmap m() {
        return null;
    }

    /** The current url; null before anything is loaded. */
    public String n() {
        return mIndex < 0 ? null : mEntries.get(mIndex)[0];
    }

    /** The current original url. */
    public String w() {
        return mIndex < 0 ? null : mEntries.get(mIndex)[1];
    }

    /** The current title. */
    public String y() {
        return mIndex < 0 ? null : mEntries.get(mIndex)[2];
    }

    /** This contents' own navigation items. */
    public HistorySource x() {
        HistorySource items = new HistorySource();
        for (int i = 0; i < mEntries.size(); i++) {
            String[] entry = mEntries.get(i);
            items.add(new HistoryEntry(i, entry[0], entry[1], entry[1], entry[2], null, 0));
        }
        items.currentIndex = mIndex;
        return items;
    }

    /** Stops loading. */
    public void q() {
        stops++;
        mLoadToken++;
    }

    /** Reloads the current entry. */
    public void r() {
        if (mIndex >= 0) {
            reloads++;
            load();
        }
    }

    /** Hides the contents. */
    public void H() {
        shown = false;
        paused = true;
        focused = false;
    }

    /** Shows the contents. */
    public void M() {
        shown = true;
    }

    /** Resumes the contents. */
    public void N() {
        paused = false;
    }

    /** Gives the contents focus. */
    public void G() {
        focused = true;
    }

    public void nativeWillSwapToCacheJni(long pointer) {
        swapNotices++;
    }

    public void nativeOnSaveToBFCache(long pointer) {
        inCache = true;
    }

    public void nativeOnRestoreFromBFCache(long pointer) {
        inCache = false;
        restoresFromCache++;
    }

    /** The page's opaque state: its navigation list and current index. */
    public byte[] nativeGetOpaqueState(long pointer) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(mIndex);
        parcel.writeInt(mEntries.size());
        for (String[] entry : mEntries) {
            parcel.writeStringArray(entry);
        }
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    /**
     * Restores a page from its opaque state and loads its current entry; without one, the page is
     * just url, not loaded yet.
     */
    public void restoreState(byte[] opaqueState, String url) {
        mEntries.clear();
        if (opaqueState == null) {
            mEntries.add(new String[] {url, url, null});
            mIndex = 0;
            return;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(opaqueState, 0, opaqueState.length);
        parcel.setDataPosition(0);
        mIndex = parcel.readInt();
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            mEntries.add(parcel.createStringArray());
        }
        parcel.recycle();
        load();
    }

    /** The page's flags, applied to the renderer when apply() is called. */
    public final class Flags extends PageFlags {
        public int applied;

        @Override
        public void apply() {
            applied = flags;
        }
    }

    /** This contents' navigation list. */
    public final class Controller implements TabNavigationController {
        public long nativeClient;

        public int getEntryCount() {
            return mEntries.size();
        }

        public int getLastCommittedIndex() {
            return mIndex;
        }

        public void removeEntryAt(int index) {
            mEntries.remove(index);
            if (mIndex >= mEntries.size()) {
                mIndex = mEntries.size() - 1;
            }
        }

        public void goBack() {
            goToIndex(mIndex - 1);
        }

        public void goForward() {
            goToIndex(mIndex + 1);
        }

        public void goToIndex(int index) {
            mIndex = index;
            load();
        }

        public void setClient(long client) {
            nativeClient = client;
        }
    }
}
