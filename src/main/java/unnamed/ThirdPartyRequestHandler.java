package unnamed;

/**
 * The core's engine for third-party network requests: the host's handler sends them, and a failed
 * one is retried through it.
 */
public final class ThirdPartyRequestHandler implements NetworkEngine {
    private static ThirdPartyRequestHandler sInstance;
    public MessageHandler handler;

    public static synchronized ThirdPartyRequestHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartyRequestHandler();
        }
        return sInstance;
    }

    /**
     * False while the host has set no handler.
     */
    public static boolean retryRequest(Object request, int errorCode) {
        MessageHandler handler = getInstance().handler;
        return handler != null && handler.retryRequest(request, errorCode);
    }
}
