/*
 * Base for typed settings access, plus put and get over a shared synchronized side map capped at
 * 128 objects; getInstance returns the GlobalSettingsStore singleton.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class SettingsStore {
  private final int maxSize = 128;
  private Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

  public static synchronized SettingsStore getInstance() {
    return GlobalSettingsStore.getInstance();
  }
  public abstract boolean getBoolean(String paramString);
  
  public abstract int getInt(String paramString);
  
  public abstract void setBoolean(String paramString, boolean paramBoolean);
  
  public abstract void setInt(String paramString, int paramInt);
  
  public abstract void setObject(String paramString, Object paramObject);
  
  public abstract void setString(String paramString1, String paramString2);

  public final boolean put(final String key, final Object value) {
    // Once 128 keys are stored, every put returns false, even one that would only replace an
    // existing key's value.
    if (this.values.size() < this.maxSize) {
      this.values.put(key, value);
      return true;
    }
    return false;
  }

  public final Object get(final String key) {
    // Yields null both for a missing key and for a key stored with a null value.
    if (this.values.containsKey(key)) {
      return this.values.get(key);
    }
    return null;
  }
}
