/*
 * Singleton view over the SettingsStore singleton, captured once at construction, for reading and
 * writing boolean, int and string settings. Reads and writes pass straight to the store, with two
 * exceptions. The one known UC_BUILD_ name is answered locally, and boolean writes also call a
 * hook for each live tab when running in the SDK.
 */
package unnamed;

public final class GlobalSettingsAdapter implements ConfigStore {
   SettingsStore settings = null;

   public static GlobalSettingsAdapter getInstance() {
      return GlobalSettingsAdapter.SingletonHolder.instance;
   }

   private GlobalSettingsAdapter() {
      this.settings = SettingsStore.getInstance();
   }

   public final boolean getBoolSetting(String name) {
      if (name != null && name.startsWith("UC_BUILD_")) {
         byte keyIndex = -1;
         // Matches by hash first, then by equals to rule out collisions; only UC_BUILD_INJECT_JS
         // is known, and it always reads true without touching the store.
         switch (name.hashCode()) {
            case 1905843797:
               if (name.equals("UC_BUILD_INJECT_JS")) {
                  keyIndex = 0;
               }
         }

         switch (keyIndex) {
            case 0:
               return true;
         }

         // Other UC_BUILD_ names are logged and then read from the store like any other name.
         Log3.debug("TEST_INTERFACE", "GlobalSettingsAdapter, Can't find key '" + name + "'");
      }
      return this.settings.getBoolean(name);

   }

   @Override
   public final int getInt(String name) {
      return this.settings.getInt(name);
   }

   @Override
   public final void putBoolean(String name, boolean setting) {
      this.settings.setBoolean(name, setting);
      // Checks hasInstance first because WebViewCoreManager.getInstance throws before
      // initInstance; reserveSlotQ is static, so it runs once per non-null tab.
      if (SingletonHolder.instance.getBoolSetting("IsRunningInWebViewSdk") && WebViewCoreManager.hasInstance()) {
         for (com.uc.sdk_glue.WebViewAdapter tab : WebViewCoreManager.getInstance().tabs) {
            if (tab != null) {
               com.uc.sdk_glue.WebViewAdapter.reserveSlotQ();
            }
         }
      }

   }

   @Override
   public final void putInt(String name, int setting) {
      this.settings.setInt(name, setting);
   }

   @Override
   public final void putString(String name, String setting) {
      this.settings.setString(name, setting);
   }

   static final class SingletonHolder {
      static final GlobalSettingsAdapter instance = new GlobalSettingsAdapter();
   }
}
