/*
 * Receives stat key/value pairs; WebViewCore takes one through setStatListener.
 */
package unnamed;

public interface StatListener {
    void onStat(String key, String value);
}
