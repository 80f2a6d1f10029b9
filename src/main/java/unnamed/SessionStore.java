/*
 * Process-wide holder of a two-level map from string keys to per-key string-to-object maps,
 * created lazily by getInstance.
 */
package unnamed;

import java.util.HashMap;

public final class SessionStore {

    /**
     * synchronized makes concurrent first calls share one instance instead of each creating its
     * own.
     */
    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    SessionStore() {
        cache = new HashMap<>();
    }

    private static SessionStore instance;

    public HashMap<String, HashMap<String, Object>> cache;
}
