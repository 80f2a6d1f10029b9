/*
 * Sets up the system WebView path: it prepares cookie syncing, then fires the setup, load, init
 * and switch events, setting mode 2 and fixed params between load and init, and finally records a
 * stat.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieSyncManager;

public final class SystemSetupTask extends LoadResult {

    public SystemSetupTask() {
        SdkLog.info("SystemSetupTask", "<init>", new Throwable());
    }

    @Override
    public final void run() {
        SdkLog.info("SystemSetupTask", "run");
        try {
            // A RuntimeException here is ignored so the events below still fire.
            CookieSyncManager.createInstance((Context) getOption("CONTEXT"));
        } catch (RuntimeException e) {}
        fireEvent("setup");
        fireEvent("load");
        WebViewManager.setMode(2);
        setParams(new SetupParams(getOwner(), null, null, null, false, false, null, 2, false, 0));
        fireEvent("init");
        fireEvent("switch");
        WaStatApi.WaStat.stat("swv_spv");
    }
}
