package unnamed;

import android.graphics.Bitmap;

/**
 * One item of a web view's back-forward history: its position, urls, title and icon. It is also
 * the event a web view's client hears when its history changes.
 */
public final class HistoryEntry extends Copyable implements HistoryItem {
    public final int index;
    public final String url;
    public final String originalUrl;
    public final String virtualUrl;
    public final String title;
    public final Bitmap favicon;
    public final int transition;

    public HistoryEntry(int index, String url, String originalUrl, String virtualUrl, String title, Bitmap favicon,
            int transition) {
        this.index = index;
        this.url = url;
        this.originalUrl = originalUrl;
        this.virtualUrl = virtualUrl;
        this.title = title;
        this.favicon = favicon;
        this.transition = transition;
    }

    public HistoryEntry(HistoryEntry other) {
        this(other.index, other.url, other.originalUrl, other.virtualUrl, other.title, other.favicon, other.transition);
    }

    @Override
    public HistoryEntry copy() {
        return new HistoryEntry(this);
    }
}
