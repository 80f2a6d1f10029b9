package com.uc.sdk_glue;

import android.os.Looper;

import com.uc.webkit.CoreWebView;
import com.uc.webview.export.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.WaStatImpl;
import webhost.CoreHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WebView the SDK builds on the UC core gets the glue's adapter as its core: what the host asks of
 * it reaches the core (stand-in CoreWebView, standing on a system web view) with the values given,
 * and the core's page and chrome events reach the host's clients through the glue's adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewAdapterTest {

    private final CoreHost host = new CoreHost();
    private WebViewAdapter adapter;
    private CoreWebView core;
    private ShadowWebView system;

    @Before
    public void openWebView() {
        host.open(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        adapter = (WebViewAdapter) host.webView.core;
        core = adapter.coreView;
        system = shadowOf(core.system);
    }

    @After
    public void closeWebView() throws Exception {
        adapter.destroy();
        WebView.coreType = 2;
        // the SDK's stats that page views started belong to this test's app: a new process starts them anew
        Field stats = WaStatImpl.class.getDeclaredField("sInstance");
        stats.setAccessible(true);
        stats.set(null, null);
    }

    @Test
    public void requestsReachTheCoreWithTheValuesGiven() {
        assertNull(host.error);
        assertSame(core, host.webView.getCoreView());
        host.webView.loadUrl("example.org");
        assertEquals("http://example.org", system.getLastLoadedUrl());
        adapter.loadUrl("javascript:void(0)");
        assertEquals("javascript:void(0)", system.getLastLoadedUrl());

        byte[] form = "name=Lily".getBytes();
        adapter.postUrl("https://example.org/form", form);
        assertEquals("https://example.org/form", core.provider.postUrl);
        assertArrayEquals(form, core.provider.postData);
        // only network urls are posted; another one is loaded without the body
        adapter.postUrl("file:///sdcard/page.html", form);
        assertEquals("file:///sdcard/page.html", system.getLastLoadedUrl());
        assertEquals("https://example.org/form", core.provider.postUrl);

        adapter.reload();
        adapter.stopLoading();
        adapter.evaluateJavascript("document.title", null);
        adapter.findAllAsync("needle");
        assertEquals(1, system.getReloadInvocations());
        assertEquals(1, core.provider.stops);
        assertEquals("document.title", system.getLastEvaluatedJavascript());
        assertEquals("needle", core.provider.findText);
    }

    @Test
    public void coreEventsReachTheHostClients() {
        host.attach();
        // the renderer loads pages successfully, then fails one
        system.performSuccessfulPageLoadClientCallbacks();
        host.webView.loadUrl("example.org/news");
        shadowOf(Looper.getMainLooper()).idle();
        system.getWebViewClient().onReceivedError(core.system, -2, "net::ERR_NAME_NOT_RESOLVED", "http://example.org/gone");
        assertEquals(Arrays.asList("progress 10", "started http://example.org/news", "progress 40", "progress 80",
                "title http://example.org/news", "progress 100", "finished http://example.org/news",
                "error -2 net::ERR_NAME_NOT_RESOLVED http://example.org/gone"), host.received);
    }
}
