package unnamed;

import android.location.Location;
import android.os.Looper;

import com.uc.sdk_glue.WebViewAdapter;
import com.uc.webkit.CoreWebView;
import com.uc.webkit.WebViewFactory;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import org.chromium.base.global_settings.GlobalSettings;
import org.chromium.device.geolocation.LocationProviderAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import webhost.CoreHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a core-backed web view's host sets or starts reaches the core: settings through the
 * settings adapter, a page's download through the download adapter to the host's listener, a clear
 * request through the manager to the cookies, cache and form data; and a location fix reaches the
 * page's geolocation once the page has asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreWebViewServicesTest {

    private final CoreHost host = new CoreHost();
    private CoreWebView core;
    private ShadowWebView system;

    @Before
    public void openWebView() {
        host.open(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        core = ((WebViewAdapter) host.webView.core).coreView;
        system = shadowOf(core.system);
    }

    @After
    public void closeWebView() {
        host.webView.core.destroy();
        WebView.coreType = 2;
    }

    @Test
    public void settingsReachTheCoreSettings() {
        WebSettings settings = host.webView.getSettings();
        // made once per view; the adapter switches three of the core's settings on as it is made
        assertSame(settings, host.webView.getSettings());
        assertEquals(true, core.getSettings().values.get("e(boolean)"));
        settings.c(150);
        settings.d(false);
        assertEquals(150, core.getSettings().values.get("c(int)"));
        assertEquals(false, core.getSettings().values.get("c(boolean)"));
        // the user agent is taken only when running in the SDK
        settings.b("Caidou/2.0");
        assertNull(core.getSettings().values.get("a(String)"));
        GlobalSettingsAdapter.getInstance().putBoolean("IsRunningInWebViewSdk", true);
        settings.b("Caidou/2.0");
        GlobalSettingsAdapter.getInstance().putBoolean("IsRunningInWebViewSdk", false);
        assertEquals("Caidou/2.0", core.getSettings().values.get("a(String)"));
        assertEquals("Caidou/2.0", GlobalSettings.getInstance().getStringSetting("SDKWebviewUA"));
    }

    @Test
    public void downloadReachesTheHost() {
        host.attach();
        system.getDownloadListener().onDownloadStart("https://example.org/words.mp3", "Caidou/2.0",
                "attachment; filename=words.mp3", "audio/mpeg", 48000);
        assertEquals(Collections.singletonList(
                "download https://example.org/words.mp3 | Caidou/2.0 | attachment; filename=words.mp3 | audio/mpeg | 48000"),
                host.received);
    }

    @Test
    public void clearRecordClearsCookiesCacheAndFormData() {
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        cookies.setCookie("https://example.org", "sid=42");
        int flushes = WebViewFactory.getProvider().statistics.flushes;
        // 2: cookies only
        WebViewCoreManager.getInstance().sendMessage(0, 0, "SETTING_CLEAR_RECORD", "2");
        assertNull(cookies.getCookie("https://example.org"));
        assertEquals(false, system.wasClearCacheCalled());
        // 1 | 4: cache (then the core's statistics are flushed) and form data, on the first tab
        WebViewCoreManager.getInstance().sendMessage(0, 0, "SETTING_CLEAR_RECORD", "5");
        assertTrue(system.wasClearCacheCalled() && system.didClearCacheIncludeDiskFiles());
        assertTrue(system.wasClearFormDataCalled());
        assertEquals(flushes + 1, WebViewFactory.getProvider().statistics.flushes);
    }

    @Test
    public void locationFixReachesThePageOnceAsked() {
        LocationProviderAdapter.lastLocation = null;
        LocationProviderAdapter.lastError = null;
        WebViewCoreManager.getInstance().setConfig(new ClientConfig() { });
        GeolocationListener provider = (GeolocationListener) LocationProvider.getInstance();
        assertSame(LocationRegistry.getInstance(), provider.sink);
        Location fix = new Location("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        provider.onLocationChanged(fix);
        assertNull(LocationProviderAdapter.lastLocation);
        provider.setCallback(new LocationCallback() { });
        provider.onLocationChanged(fix);
        assertSame(fix, LocationProviderAdapter.lastLocation);
        // an error once neither network nor gps is left
        provider.onProviderEnabled("gps");
        provider.onProviderDisabled("network");
        assertNull(LocationProviderAdapter.lastError);
        provider.onProviderDisabled("gps");
        assertEquals("The last location provider was disabled", LocationProviderAdapter.lastError);
    }
}
