/*
 * Implements ListenerRegistrar with empty methods, so every registration and removal is discarded.
 */
package unnamed;

public final class NoOpListenerRegistrar implements ListenerRegistrar {
    @Override
    public final void addListener(Listener listener) {
    }

    @Override
    public final void removeListener(Listener listener) {
    }
}
