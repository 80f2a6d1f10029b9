package unnamed;

/**
 * The host's third-party network handler, handed to the core through WebViewCore.setHandler; the
 * core asks it to send a failed request again.
 */
public interface MessageHandler {
    boolean retryRequest(Object request, int errorCode);
}
