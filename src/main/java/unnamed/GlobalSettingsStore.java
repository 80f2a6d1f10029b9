/*
 * Process-wide SettingsStore whose typed getters and setters all forward to the GlobalSettings
 * instance captured at construction; getInstance creates the store lazily under a class lock.
 */
package unnamed;

import org.chromium.base.global_settings.GlobalSettings;

public class GlobalSettingsStore extends SettingsStore {
  /**
   * Volatile so that a thread reading a non-null instance outside the lock sees it fully
   * constructed.
   */
  private static volatile GlobalSettingsStore instance = null;
  private GlobalSettings settings = null;
  private Object lock = new Object();
  
  protected GlobalSettingsStore() {
    this.settings = GlobalSettings.getInstance();
  }
  
  public static GlobalSettingsStore getInstance() {
    // Checked again inside the lock, so two threads racing past the first check build only one
    // store.
    if (instance == null) {
      synchronized (GlobalSettingsStore.class) {
        if (instance == null)
          instance = new GlobalSettingsStore();
      }
    }
    return instance;
  }
  
  public final boolean getBoolean(String key) {
    return this.settings.getBooleanSetting(key);
  }

  public final int getInt(String key) {
    return this.settings.getIntSetting(key);
  }

  public final void setBoolean(String key, boolean value) {
    this.settings.setBooleanSetting(key, value);
  }
  
  public final void setInt(String key, int value) {
    this.settings.setIntSetting(key, value);
  }
  
  public final void setString(String key, String value) {
    this.settings.setStringSetting(key, value);
  }

  public final void setObject(String key, Object obj) {
    this.settings.setSettingFromObject(key, obj);
  }
}
