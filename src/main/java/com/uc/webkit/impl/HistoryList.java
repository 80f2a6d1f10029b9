/*
 * Holds a snapshot of a browsing history: a list of entries and the current position, built by
 * wrapping each item of a HistorySource in a new HistoryEntry. The public accessors all lock this
 * object. getCurrentItem goes through getSize and getItemAtIndex, so a bad index yields null, not
 * an exception. clone and copyList both return copy(), which builds a new list from each entry's
 * copy().
 */
package com.uc.webkit.impl;

import com.uc.webkit.HistoryState;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryEntry;
import unnamed.HistoryItem;
import unnamed.HistorySource;

public final class HistoryList extends HistoryState {
    private final int currentIndex;
    private final List<HistoryEntry> entries;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final HistoryState copyList() {
        return copy();
    }

    /**
     * The source's items list sets the size, and getItem supplies each element; the index is taken
     * as given and not checked here.
     */
    public HistoryList(HistorySource copyable) {
        this.currentIndex = copyable.currentIndex;
        this.entries = new ArrayList<>(copyable.items.size());
        for (int i = 0; i < copyable.items.size(); i++) {
            this.entries.add(new HistoryEntry(copyable.getItem(i)));
        }
    }

    @Override
    public final synchronized HistoryItem getCurrentItem() {
        // An empty list gives null at once. Otherwise the index is still range-checked below: with
        // 3 entries and index 5, the result is null.
        if (getSize() == 0) {
            return null;
        }
        return getItemAtIndex(getCurrentIndex());
    }

    @Override
    public final synchronized int getCurrentIndex() {
        return this.currentIndex;
    }

    @Override
    public final synchronized HistoryItem getItemAtIndex(int i) {
        if (i >= 0) {
            if (i < getSize()) {
                return this.entries.get(i);
            }
        }
        return null;
    }

    @Override
    public final synchronized int getSize() {
        return this.entries.size();
    }

    /**
     * Keeps the given list as is, without copying it; only copy() calls this, passing a list it
     * has just built.
     */
    private HistoryList(List<HistoryEntry> list, int i) {
        this.entries = list;
        this.currentIndex = i;
    }

    /**
     * The lock is held for the whole loop, so the size and entries cannot change partway through
     * the copy.
     */
    private synchronized HistoryList copy() {
        ArrayList<HistoryEntry> arrayList;
        arrayList = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            arrayList.add(this.entries.get(i).copy());
        }
        return new HistoryList(arrayList, this.currentIndex);
    }
}
