/*
 * Holder whose constructor accepts a WebViewInterface but keeps no reference and does nothing with
 * it.
 */
package unnamed;

public class CoreHolder {
    public CoreHolder(final WebViewInterface view) {
    }
}
