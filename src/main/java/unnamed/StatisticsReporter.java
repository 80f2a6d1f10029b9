/*
 * Statistics reporter obtained from the WebViewFactory provider; flush and reportEvent do nothing
 * here and are left for subclasses to override.
 */
package unnamed;

public class StatisticsReporter {

    public void flush() {
    }

    public void reportEvent(String event) {
    }

    public static StatisticsReporter getInstance() {
        return com.uc.webkit.WebViewFactory.getProvider().getStatistics();
    }
}
