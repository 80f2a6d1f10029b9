/*
 * Process-wide registry that maps each registered LocationListener to the ClientConfig the
 * registry held when it was added. It is reached through a lazily created singleton.
 */
package unnamed;

import android.location.LocationListener;

import java.util.HashMap;

/**
 * Holds registered {@link LocationListener} instances.
 */
public class LocationRegistry implements LocationSink {
	
	private HashMap<LocationListener, Object> listeners;
	
	private static volatile LocationRegistry instance = null;

	ClientConfig settings;
	
	public LocationRegistry() {
		listeners = new HashMap<>();
	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked first read see a fully built
	 * instance, and the lock means only one instance is created.
	 */
	public static LocationRegistry getInstance() {
		if (instance == null) {
			synchronized (LocationRegistry.class) {
				if (instance == null) {
					instance = new LocationRegistry();
				}
			}
		}
		return instance;
	}

	/**
	 * Adds the listener under the client's config the registry holds.
	 */
	public static void register(LocationListener listener) {
		LocationRegistry registry = getInstance();
		// The stored value is whatever settings holds at call time, which may be null; registering
		// the same listener again replaces its entry.
		registry.listeners.put(listener, registry.settings);
	}
}
