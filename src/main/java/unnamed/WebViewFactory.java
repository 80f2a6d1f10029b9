/*
 * Initialised with a Context; creates WebViewInstance objects from url, category and source.
 */
package unnamed;

import android.content.Context;

public interface WebViewFactory {
    WebViewInstance createInstance(String url, String category, String source);
    void initialize(Context context);
}
