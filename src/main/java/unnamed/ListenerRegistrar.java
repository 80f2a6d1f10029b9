/*
 * Contract for adding and removing listeners that receive ListenerEvent callbacks.
 */
package unnamed;

public interface ListenerRegistrar {
    void addListener(Listener listener);

    void removeListener(Listener listener);

    public interface Listener {
        void onEvent(ListenerEvent event);
    }
}
