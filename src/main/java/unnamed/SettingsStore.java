package unnamed;

public abstract class SettingsStore {
  /**
   * Always the GlobalSettingsStore singleton. This lock sits on top of that class's own
   * double-checked locking.
   */
  public static synchronized SettingsStore getInstance() {
    return GlobalSettingsStore.getInstance();
  }
  public abstract boolean getBoolean(String paramString);
  
  public abstract int getInt(String paramString);
  
  public abstract void setBoolean(String paramString, boolean paramBoolean);
  
  public abstract void setInt(String paramString, int paramInt);
  
  public abstract void setObject(String paramString, Object paramObject);
  
  public abstract void setString(String paramString1, String paramString2);
}
