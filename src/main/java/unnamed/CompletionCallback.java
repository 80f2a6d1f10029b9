package unnamed;

/**
 * Told when a deferred action is done.
 */
public interface CompletionCallback {
    void onComplete();
}
