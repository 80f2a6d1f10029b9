/*
 * Sets up the Orange remote-config client and keeps a degrade list read from it. init2 builds an
 * OConfig from the app key and version, registers a web-layer plugin, starts the client, forces an
 * update check and then subscribes to the android_common namespace. The listener replaces the
 * static degradeList, which isDegraded scans for an exact match. Until an update arrives, the list
 * stays empty and nothing counts as degraded.
 */
package unnamed;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class OrangeConfigHelper {
  /**
   * The listener assigns a new array and never edits this one in place, so a loop in isDegraded
   * keeps the array it started with even if an update lands mid-scan.
   */
  private static String[] degradeList = new String[0];
  private static boolean initialized = false;

  public static void init2(Context context){
    OConfig orangeConfig = new OConfig.Builder()
      .setAppKey(AppIdRegistrar.getAppKey(context))
      .setAppVersion(AppIdRegistrar.getAppVersion(context))
      .setEnv(EnvEnum.ONLINE.getKey())
      .setServerType(OConstant.SERVER.TAOBAO.ordinal())
      .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
      .build();

    // The plugin is registered under this name before the client starts, so the web layer can ask
    // for config data.
    PluginRegistry.register("WVDevelopTool", OrangeConfigHelper.ConfigCenterPlugin.class, true);
    OrangeConfig.getInstance().init(context , orangeConfig);

    forceUpdate();
    registerConfigListener();
  }

  public static void forceUpdate() {
    OrangeConfig.getInstance().forceCheckUpdate();
  }

  private static void registerConfigListener() {
    // Listens on "android_common" and reads the degrade list key from it.
    OrangeConfig.getInstance().registerListener(new String[]{"android_common"}, new ConfigListener() {
      @Override
      public void onConfigUpdate(String namespace, Map<String, String> configs) {
        Log.d("juese", "namespace   " + namespace);
        // Only android_common updates with a non-null map touch the list; an empty or missing key
        // clears it.
        if (namespace.equals("android_common") && configs != null) {
          String value = OrangeConfig.getInstance().getConfig(namespace, "flutter_degrade_list_2511", "");
          if (TextUtils.isEmpty(value)) {
            degradeList = new String[0];
          } else {
            // Only the whole string is trimmed, so "A, B" yields "A" and " B", and the second
            // entry matches only a name with a leading space.
            degradeList = value.trim().split(",");
          }
        }
      }
    }, true);
  }

  public static class ConfigCenterPlugin extends PluginBase {
    @Override
    public boolean execute(String action, String params, CallbackContext context) {
      if ("configCenterData".equals(action)) {
        handleConfigCenterRequest(params, context);
      }

      // Every action returns true, but only configCenterData sends a reply through the callback.
      return true;
    }

    public final void handleConfigCenterRequest(String params, CallbackContext context) {
      JsonResult result = new JsonResult();
      result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
      context.success(result);
    }
  }

  public static String getConfig2(String namespace, String key, String defaultValue) {
    return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
  }

  public static boolean isDegraded(String clzName) {
    // A null clzName throws once the list has any entry, and returns false while the list is
    // empty.
    for (String degradeItem : degradeList) {
      if (clzName.equals(degradeItem)) {
        return true;
      }
    }
    return false;
  }
}
