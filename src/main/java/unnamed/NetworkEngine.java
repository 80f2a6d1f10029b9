package unnamed;

/**
 * The host's engine for third-party network requests the core hands off, and the listener a
 * transaction hears its errors through.
 */
public interface NetworkEngine {
    interface EngineListener {
        void onReceivedError(int errorCode, boolean connectionInfoChanged);
    }
}
