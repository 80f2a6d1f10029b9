/*
 * Stand-in for the core SDK's com.uc.webkit.HistoryState (not served): a view's back-forward
 * history as the core hands it out, a list of items with a current index.
 */
package com.uc.webkit;

import unnamed.HistoryItem;

public abstract class HistoryState implements Cloneable {
    public abstract HistoryState copyList();

    public abstract HistoryItem getCurrentItem();

    public abstract int getCurrentIndex();

    public abstract HistoryItem getItemAtIndex(int index);

    public abstract int getSize();

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
