package unnamed;

/**
 * The core's delegate for third-party network requests, answering from the host's HandlerInfo.
 */
public final class ThirdPartyInfoHandler implements NetworkDelegate {
    private static ThirdPartyInfoHandler sInstance;
    public HandlerInfo handlerInfo;

    public static synchronized ThirdPartyInfoHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartyInfoHandler();
        }
        return sInstance;
    }
}
