/*
 * Runs the app's one-time SDK startup: it stores the application and a version string in shared
 * static config, registers a service factory, configures the web-view layer for debug and the
 * online environment, initializes it with an app config, runs several initializers in a fixed
 * sequence, and ends with the remote-config setup.
 */
package unnamed;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;

public class AppInitializer {
  public static void initSdk(Application application){
    GlobalConfig.application = application;
    GlobalConfig.version = "3";

    ServiceRegistry.register(new ServiceFactory2());
    ServiceManager.getInstance().init(application.getApplicationContext(), true);

    WebViewSettings.setDebug(true);
    WebViewSettings.setEnv(EnvEnum.ONLINE);

    InitConfig config = new InitConfig();
    // The app key and version come from AppIdRegistrar, the same source OrangeConfigHelper reads
    // for its own config.
    config.appKey = AppIdRegistrar.getAppKey(application);
    config.appName = "sampleapp";
    config.appVersion = AppIdRegistrar.getAppVersion(application);
    config.deviceId = null;
    config.enableDebug = true;

    WebViewSettings.init(application, config);

    DataInitializer.init();

    ModuleInitializer.init();

    ServiceLocator.getInstance().initialize();

    ComponentInitializer.init();

    TaskInitializer.init();

    OrangeConfigHelper.init2(application);
  }

}
