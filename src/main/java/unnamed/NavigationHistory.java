package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import org.chromium.android_webview.AwContents;

import java.util.ArrayList;
import java.util.List;

/**
 * A web view's back-forward history as the back-forward cache keeps it: the ids of its entries
 * (one WebTabNavigator each, kept in the page cache, entryRegistry) in order, and the index of the
 * current one. Each entry stands for one page contents and may hold several navigation items of
 * its own.
 */
public final class NavigationHistory {
    /** At most this many entries are kept; the oldest go first. */
    private static final int MAX_ENTRIES = 50;

    public List<Integer> entryIds = new ArrayList<>();
    public int currentIndex = -1;
    public WebPageCache entryRegistry = WebPageCache.getInstance();
    /** The client the current entry reports to. */
    public ContentsHandler client;
    private boolean mRestored;

    public static void deactivate(WebTabNavigator entry) {
        entry.active = false;
    }

    public int getEntryCount() {
        return entryIds.size();
    }

    public WebTabNavigator getEntry(int index) {
        return entryRegistry.get(entryIds.get(index));
    }

    public WebTabNavigator getCurrentEntry() {
        if (currentIndex < 0 || currentIndex >= entryIds.size()) {
            return null;
        }
        return getEntry(currentIndex);
    }

    /**
     * Forward is possible inside the current entry's own items or to a later entry.
     */
    public boolean canGoForward() {
        WebTabNavigator current = getCurrentEntry();
        return currentIndex < entryIds.size() - 1 || (current != null && current.canGoForward());
    }

    /**
     * The position of the current item in the history flattened into items, as buildState
     * flattens it: each earlier entry counts its items (at least one).
     */
    public int getCurrentItemIndex() {
        if (currentIndex < 0) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < currentIndex; i++) {
            index += itemCount(getEntry(i));
        }
        WebTabNavigator current = getCurrentEntry();
        if (current.isTransient) {
            return index;
        }
        if (current.isDetached()) {
            return index + (current.viewState != null ? Math.max(current.viewState.currentIndex, 0) : 0);
        }
        return index + current.getCurrentNavigationIndex();
    }

    private static int itemCount(WebTabNavigator entry) {
        if (entry.isTransient) {
            return 1;
        }
        HistorySource items = entry.isDetached() ? entry.viewState : entry.contents.x();
        int size = items != null ? items.items.size() : 0;
        return size > 0 ? size : 1;
    }

    /**
     * Drops the entries after the current one.
     */
    public void clearForwardEntries() {
        for (int i = entryIds.size() - 1; i > currentIndex; i--) {
            entryRegistry.remove(entryIds.remove(i));
        }
    }

    /**
     * Keeps at most MAX_ENTRIES entries, dropping the oldest.
     */
    public void trimToLimit() {
        while (entryIds.size() > MAX_ENTRIES) {
            entryRegistry.remove(entryIds.remove(0));
            if (currentIndex >= 0) {
                currentIndex--;
            }
        }
    }

    public void removeEntry(WebTabNavigator entry) {
        int index = entryIds.indexOf(Integer.valueOf(entry.cacheId));
        if (index < 0) {
            return;
        }
        entryRegistry.remove(entryIds.remove(index));
        if (index < currentIndex || currentIndex >= entryIds.size()) {
            currentIndex--;
        }
    }

    /**
     * Releases every entry but the current one from the page cache.
     */
    public void releaseEntries() {
        for (int i = 0; i < entryIds.size(); i++) {
            if (i != currentIndex) {
                entryRegistry.remove(entryIds.get(i));
            }
        }
    }

    public void setClient(ContentsHandler client) {
        this.client = client;
    }

    /**
     * Reads a history saved by WebViewNavigationManager.saveState (format 3: current index, entry
     * count, then per entry its Bundle and its item count) in place of the present one. The
     * entries come back without contents. False when the data is not such a history.
     */
    public boolean restore(byte[] data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            if (parcel.readInt() != 3) {
                return false;
            }
            int current = parcel.readInt();
            int count = parcel.readInt();
            if (count < 0 || current < -1 || current >= count) {
                return false;
            }
            for (Integer id : entryIds) {
                entryRegistry.remove(id);
            }
            entryIds.clear();
            for (int i = 0; i < count; i++) {
                Bundle bundle = parcel.readBundle(getClass().getClassLoader());
                WebTabNavigator entry = WebTabNavigator.fromBundle(bundle);
                entry.entryCount = parcel.readInt();
                entryIds.add(entryRegistry.add(entry));
            }
            currentIndex = current;
            mRestored = count > 0;
            return true;
        } finally {
            parcel.recycle();
        }
    }

    public boolean hasRestoredEntries() {
        return mRestored;
    }

    /**
     * Gives the current entry the contents and restores its page into them: its own saved items
     * when it has them, else just its url, to be loaded. The page cache counts the entry as kept
     * again, as its most recent. False without a current entry.
     */
    public boolean restoreInto(AwContents contents) {
        WebTabNavigator entry = getCurrentEntry();
        if (entry == null) {
            return false;
        }
        entry.contents = contents;
        entryRegistry.liveCount.incrementAndGet();
        entryRegistry.touch(Integer.valueOf(entry.cacheId));
        contents.restoreState(entry.entry.opaqueState, entry.getUrl());
        return true;
    }
}
