package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import webhost.PageHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system web view's chrome and download callbacks, raised as the platform raises them for a
 * page, reach the host's delegates through the glue, and the host's answers go back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemWebViewGlueTest {

    private final PageHost host = new PageHost();
    private final List<String> page = new ArrayList<>();
    private android.webkit.WebView core;
    private ChromeClientForwarder chrome;

    @Before
    public void openPage() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.setWebChromeClient(host);
        webView.setDownloadListener(host);
        core = (android.webkit.WebView) webView.getCoreView();
        chrome = (ChromeClientForwarder) shadowOf(core).getWebChromeClient();
    }

    private JsResult dialog() {
        return new JsResult(r -> page.add(r.getResult() ? "ok" : "cancelled"));
    }

    @Test
    public void jsDialogsAreAnsweredByTheHost() {
        chrome.onJsAlert(core, "https://h5.example/p", "saved", dialog());
        host.confirmAnswer = false;
        JsResult confirm = dialog();
        chrome.onJsConfirm(core, "https://h5.example/p", "leave?", confirm);
        host.promptAnswer = "Lily";
        JsPromptResult prompt = new JsPromptResult(r -> page.add("typed " + ((JsPromptResult) r).getStringResult()));
        chrome.onJsPrompt(core, "https://h5.example/p", "name?", "", prompt);
        host.promptAnswer = null;
        JsPromptResult cancelled = new JsPromptResult(r -> page.add("typed"));
        chrome.onJsPrompt(core, "https://h5.example/p", "class?", "", cancelled);

        assertEquals(List.of("alert saved", "confirm leave?", "prompt name?", "prompt class?"), host.received);
        assertEquals(List.of("ok", "typed Lily"), page);
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    @Test
    public void fileChooserUsesTheGetContentIntentAndReturnsTheFirstFile() {
        List<Uri> chosen = new ArrayList<>();
        ValueCallback<Uri> pageCallback = chosen::add;
        chrome.openFileChooser(pageCallback, "Image/PNG", "camera");

        Intent intent = host.chooserIntent;
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals("image/png", intent.getType());
        host.pick(Uri.parse("file:///sdcard/a.png"), Uri.parse("file:///sdcard/b.png"));
        assertEquals(List.of(Uri.parse("file:///sdcard/a.png")), chosen);

        // no accept type: any file
        chrome.openFileChooser(pageCallback);
        assertEquals("*/*", host.chooserIntent.getType());
        host.pick();
        assertEquals(2, chosen.size());
        assertEquals(null, chosen.get(1));
    }

    @Test
    public void downloadReachesTheHostWithItsDetails() {
        shadowOf(core).getDownloadListener().onDownloadStart("https://cdn.example/unit1.mp3", "Mozilla/5.0",
                "attachment; filename=unit1.mp3", "audio/mpeg", 48213L);

        assertEquals(List.of("download https://cdn.example/unit1.mp3 | Mozilla/5.0 | attachment; filename=unit1.mp3"
                + " | audio/mpeg | 48213"), host.received);
    }
}
