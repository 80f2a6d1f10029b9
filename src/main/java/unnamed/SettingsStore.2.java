package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SettingsStore {
	private static SettingsStore instance;
	private final int maxSize;
	private Map<String, Object> values;

	private SettingsStore() {
		this.maxSize = 128;
		this.values = null;
		this.values = Collections.synchronizedMap(new HashMap<String, Object>());
	}

	/**
	 * Lazily creates the single shared instance on first use.
	 */
	public static SettingsStore getInstance() {
		if (SettingsStore.instance == null) {
			synchronized (SettingsStore.class) {
				if (SettingsStore.instance == null) {
					SettingsStore.instance = new SettingsStore();
				}
			}
		}
		return SettingsStore.instance;
	}

	public final boolean put(final String key, final Object value) {
		// Once 128 entries exist, every put is refused and returns false, even one that would
		// overwrite an existing key.
		if (this.values.size() < this.maxSize) {
			this.values.put(key, value);
			return true;
		}
		return false;
	}

	/**
	 * A missing key and a key stored with null both return null.
	 */
	public final Object get(final String key) {
		if (this.values.containsKey(key)) {
			return this.values.get(key);
		}
		return null;
	}

	/**
	 * Missing or null values read as false; a non-Boolean value throws ClassCastException.
	 */
	public final boolean getBoolean(final String key) {
		final Boolean b = (Boolean) this.get(key);
		return b != null && b;
	}
}
