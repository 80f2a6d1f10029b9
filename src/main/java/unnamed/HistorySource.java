package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of history items with the index of the current one: the items of one page contents, or a
 * web view's whole history as the back-forward cache flattens it.
 */
public final class HistorySource {
    public final List<HistoryEntry> items = new ArrayList<>();
    public int currentIndex = -1;

    public void add(HistoryEntry item) {
        items.add(item);
    }

    public HistoryEntry getItem(int index) {
        return items.get(index);
    }
}
