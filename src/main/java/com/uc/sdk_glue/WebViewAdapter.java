/*
 * Wraps a CoreWebView subclass, CoreView, and exposes it through WebViewExtension and
 * WebViewInterface. Most outward calls run coreView.checkThread() and then forward to
 * coreView.provider, often after wrapping SDK listeners and delegates in adapter types. View
 * callbacks on CoreView (scroll, draw, touch, layout, visibility, destroy) go to the override
 * object when one is set, which can come back through the *Inner and dispatch* methods to reach
 * CoreWebView's own behavior directly. The lazily built keyboard helper is shared by the chrome
 * client and the observer given to setClient, and static counters of live adapters and live core
 * views are written to a crash SDK header on destroy.
 */
package com.uc.sdk_glue;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;

import com.uc.webkit.CoreWebView;
import com.uc.webkit.HistoryState;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CrashReporter;
import unnamed.WebViewCoreManager;
import unnamed.WebChromeClientAdapter;
import unnamed.SdkPluginAdapter;
import unnamed.PluginWrapper;
import unnamed.WebSettingsAdapter;
import unnamed.WebViewListenerHolder;
import unnamed.WebViewClientAdapter;
import unnamed.DownloadListenerAdapter;
import unnamed.WebViewBridge;
import unnamed.ResourceAdapter;
import unnamed.ImmutableResourceResponse;
import unnamed.UrlUtil;
import unnamed.NamedItem;
import unnamed.DefaultWebCallbacks;
import unnamed.DownloadDelegate;
import unnamed.BackForwardListWrapper;
import unnamed.ChromeClientDelegate;
import unnamed.MessageContent;
import unnamed.WebViewClientDelegate;
import unnamed.WebViewObserver;
import unnamed.CoreWrapper;
import unnamed.WebViewExtension;
import unnamed.WebViewInterface;
import unnamed.WebViewOverride;
import unnamed.TraceEvent;

public class WebViewAdapter implements WebViewExtension, WebViewInterface
{
    /**
     * Created in the constructor; most methods reach the engine through its provider field.
     */
    public CoreView coreView;
    private WebViewClientAdapter viewClient;
    private WebChromeClientAdapter chromeClient;
    private DownloadListenerAdapter downloadHelper;
    /**
     * Created lazily by getKeyboardHelper, so it stays null until setWebChromeClient or a non-null
     * setClient runs; until then setSoftKeyboardListener and setKeyboardMode have no effect.
     */
    private WebViewBridge keyboardHelper;
    /**
     * When non-null, CoreView sends its overridden view callbacks here instead of to its
     * superclass; when null, CoreView uses CoreWebView's behavior directly.
     */
    private WebViewOverride overrideObject;
    /**
     * Cached WebSettingsAdapter, built on the first getSettingsInner call.
     */
    private WebSettings settings;

    private static boolean enabled = true;
    /**
     * Number of adapters constructed and not yet destroyed: incremented in the constructor,
     * decremented in destroy.
     */
    private static AtomicInteger adapterCount = new AtomicInteger();
    /**
     * Incremented per constructor but decremented only in CoreView.destroySuper, so it counts core
     * views whose superclass destroy has not yet run.
     */
    private static AtomicInteger chromiumCount = new AtomicInteger();

    private static String addressResolver[] = {
            "javascript:", "data:", "ext:", "content:", "local:", "about:", "mail:"
    };

    /**
     * Makes the core view for the context and counts it. With a manager present, the adapter
     * becomes one of its tabs; destroy undoes each step.
     */
    public WebViewAdapter(Context context)
    {
        coreView = new CoreView(context);
        adapterCount.incrementAndGet();
        chromiumCount.incrementAndGet();
        // The manager's tab list keeps a reference to this adapter until destroy removes it.
        if (WebViewCoreManager.hasInstance())
        {
            WebViewCoreManager.getInstance().tabs.add(this);
        }
    }

    @Override
    public View getView()
    {
        return coreView;
    }

    @Override
    public void setOverrideObject(WebViewOverride webview)
    {
        // Takes effect on the next CoreView callback; a keyboard helper that already exists keeps
        // the override object it was built with.
        overrideObject = webview;
    }

    public WebViewOverride getOverrideObject()
    {
        return overrideObject;
    }


    @Override
    public void registerCallback(long l, WebView.f webviewcallback)
    {
        // The holder receives this adapter along with the SDK callback, and the provider stores it
        // under the key l.
        WebViewListenerHolder holder = new WebViewListenerHolder(this, webviewcallback);
        // Most provider calls in this class are preceded by checkThread on the core view, as here.
        coreView.checkThread();
        coreView.provider.registerCallback(l, holder);
    }

    @Override
    public void destroy()
    {
        // Order matters: leave the manager's tab list, destroy the core view, then update the
        // count and report, so the reported adapter count already excludes this instance.
        if (WebViewCoreManager.hasInstance())
        {
            WebViewCoreManager.getInstance().tabs.remove(this);
        }
        // Goes through CoreView.destroy, which hands off to the override object when one is set;
        // otherwise destroySuper runs and decrements chromiumCount.
        coreView.destroy();
        adapterCount.decrementAndGet();
        reportAdapterInfo();
    }

    @Override
    public void computeScrollInner()
    {
        // Reaches CoreWebView's own computeScroll through computeScrollSuper and skips CoreView's
        // redirect; calling coreView.computeScroll instead would hand the call back to the
        // override object. The *Inner and dispatch* methods below use the same bypass.
        coreView.computeScrollSuper();
    }

    @Override
    public void dispatchConfigurationChanged(Configuration configuration)
    {
        coreView.onConfigChangedSuper(configuration);
    }

    @Override
    public void dispatchVisibilityChanged(View view, int visibility)
    {
        coreView.onVisibilitySuper(view, visibility);
    }

    @Override
    public void dispatchScrollChanged(int i, int j, int k, int l)
    {
        coreView.onScrollSuper(i, j, k, l);
    }

    @Override
    public boolean dispatchTouchEvent2(MotionEvent motionevent)
    {
        return coreView.dispatchTouchSuper(motionevent);
    }

    @Override
    public void drawInner(Canvas canvas)
    {
        coreView.drawSuper(canvas);
    }

    @Override
    public void releaseView()
    {
        // Runs destroySuper only, which decrements chromiumCount; adapterCount and the manager's
        // tab list change only in destroy.
        coreView.destroySuper();
    }

    @Override
    public void setVisibilityInner(int i)
    {
        coreView.setVisibilitySuper(i);
    }

    @Override
    public void requestLayoutInner()
    {
        coreView.requestLayoutSuper();
    }

    @Override
    public boolean overScrollByInner(int i, int j, int k, int l, int i1, int j1, int k1, int l1, boolean flag)
    {
        return coreView.overScrollBySuper(i, j, k, l, i1, j1, k1, l1, flag);
    }

    @Override
    public float getScale()
    {
        return coreView.getScale();
    }

    @Override
    public boolean pageDown(boolean flag)
    {
        coreView.checkThread();
        return coreView.provider.pageDown(flag);
    }

    @Override
    public boolean pageUp(boolean flag)
    {
        coreView.checkThread();
        return coreView.provider.pageUp(flag);
    }

    @Override
    public void pauseTimers()
    {
        coreView.checkThread();
        coreView.provider.pauseTimers();
    }

    @Override
    public void postUrl(String s, byte abyte0[])
    {
        coreView.checkThread();
        // Only network URLs are posted with the body; any other URL is loaded through loadUrl and
        // the byte array is not sent.
        if (UrlUtil.isNetworkUrl(s))
        {
            coreView.provider.postUrl(s, abyte0);
        } else
        {
            coreView.provider.loadUrl(s);
        }
    }

    @Override
    public void reload()
    {
        coreView.checkThread();
        coreView.provider.reload();
    }

    @Override
    public void loadUrl(String url)
    {
        TraceEvent.begin("WebViewAdapter::loadUrl");
        WebViewClientAdapter.checkWaitTime();
        url = normalizeUrl(url);
        coreView.checkThread();
        coreView.provider.loadUrl(url);
        TraceEvent.end("WebViewAdapter::loadUrl");
    }

    // Prepends "http://" when a non-empty URL has neither "://" nor a known scheme prefix.
    private static String normalizeUrl(String url)
    {
        // A null or empty URL leaves needsProtocol false and is returned unchanged.
        boolean needsProtocol = false;
        if (!TextUtils.isEmpty(url))
        {
            String temp = url.length() > 20 ? url.substring(0, 20) : url;
            if (!temp.contains("://"))
            {
                int count = addressResolver.length;
                // Trimming and lowercasing apply only to the probe copy; the returned URL keeps
                // its original case and spacing, so "  JavaScript:x" is recognized and returned as
                // it came in.
                temp = temp.trim().toLowerCase(Locale.ENGLISH);
                needsProtocol = true;
                for (int j = 0; j < count; j++)
                {
                    if (!temp.startsWith(addressResolver[j]))
                    {
                        continue;
                    }
                    needsProtocol = false;
                    break;
                }
            }
        }
        if (needsProtocol)
        {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    public void loadDataWithBaseURL(String s, String s1, String s2, String s3, String s4)
    {
        coreView.checkThread();
        coreView.provider.loadDataWithBaseURL(s, s1, s2, s3, s4);
    }

    @Override
    public void loadData(String s, String s1, String s2)
    {
        coreView.checkThread();
        coreView.provider.loadData(s, s1, s2);
    }

    @Override
    public void invokeZoomPicker()
    {
        coreView.checkThread();
        coreView.provider.invokeZoomPicker();
    }

    @Override
    public void goForward()
    {
        coreView.checkThread();
        coreView.provider.goForward();
    }

    @Override
    public void goBackOrForward(int i)
    {
        coreView.checkThread();
        coreView.provider.goBackOrForward(i);
    }

    @Override
    public void goBack()
    {
        coreView.checkThread();
        coreView.provider.goBack();
    }

    @Override
    public String getUrl()
    {
        return coreView.getUrl();
    }

    @Override
    public String getTitle()
    {
        coreView.checkThread();
        return coreView.provider.getTitle();
    }

    @Override
    public int getProgress()
    {
        coreView.checkThread();
        return coreView.provider.getProgress();
    }

    @Override
    public String getOriginalUrl()
    {
        coreView.checkThread();
        return coreView.provider.getOriginalUrl();
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String s, String s1)
    {
        coreView.checkThread();
        return coreView.provider.getHttpAuthUsernamePassword(s, s1);
    }

    @Override
    public Bitmap getFavicon()
    {
        return coreView.getFavicon();
    }

    @Override
    public int getContentHeight()
    {
        coreView.checkThread();
        return coreView.provider.getContentHeight();
    }

    @Override
    public SslCertificate getCertificate()
    {
        coreView.checkThread();
        return coreView.provider.getCertificate();
    }

    @Override
    public void flingScroll(int i, int j)
    {
        coreView.checkThread();
        coreView.provider.flingScroll(i, j);
    }

    @Override
    public void findNext(boolean flag)
    {
        coreView.checkThread();
        coreView.provider.findNext(flag);
    }

    @Override
    public void documentHasImages(Message message)
    {
        coreView.checkThread();
        coreView.provider.documentHasImages(message);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        return coreView.dispatchKeyEvent(keyevent);
    }

    @Override
    public void clearSslPreferences()
    {
        coreView.checkThread();
        coreView.provider.clearSslPreferences();
    }

    @Override
    public void clearMatches()
    {
        coreView.clearMatches();
    }

    @Override
    public void clearHistory()
    {
        coreView.checkThread();
        coreView.provider.clearHistory();
    }

    @Override
    public void clearFormData()
    {
        coreView.checkThread();
        coreView.provider.clearFormData();
    }

    @Override
    public void clearCache(boolean flag)
    {
        coreView.checkThread();
        coreView.provider.clearCache(flag);
    }

    @Override
    public Picture capturePicture()
    {
        coreView.checkThread();
        return coreView.provider.capturePicture();
    }

    @Override
    public boolean canGoForward()
    {
        coreView.checkThread();
        return coreView.provider.canGoForward();
    }

    @Override
    public boolean canGoBackOrForward(int i)
    {
        coreView.checkThread();
        return coreView.provider.canGoBackOrForward(i);
    }

    @Override
    public boolean canGoBack()
    {
        coreView.checkThread();
        return coreView.provider.canGoBack();
    }

    @Override
    public void addJavascriptInterface(Object obj, String s)
    {
        coreView.checkThread();
        coreView.provider.addJavascriptInterface(obj, s);
    }

    @Override
    public void removeJavascriptInterface(String s)
    {
        coreView.checkThread();
        coreView.provider.removeJavascriptInterface(s);
    }

    @Override
    public Object createMessageChannel()
    {
        coreView.checkThread();
        // Each port from the provider is wrapped one to one in a PluginWrapper in the same order,
        // so the returned array has the provider's length.
        NamedItem ports[] = coreView.provider.createMessageChannel();
        PluginWrapper wrapper[] = new PluginWrapper[ports.length];
        for (int i = 0; i < ports.length; i++)
        {
            wrapper[i] = new PluginWrapper(ports[i]);
        }

        return wrapper;
    }

    @Override
    public void loadResource(MessageContent mc, Uri uri)
    {
        // The message content is wrapped in an SdkPluginAdapter and handed to the provider's
        // postMessage together with the URI.
        SdkPluginAdapter adapter = new SdkPluginAdapter(mc);
        coreView.checkThread();
        coreView.provider.postMessage(adapter, uri);
    }

    @Override
    public void setSoftKeyboardListener(final CoreWrapper.SoftKeyboardListener listener)
    {
        // Calls made before the keyboard helper exists are dropped, not queued.
        if (keyboardHelper != null)
        {
            keyboardHelper.clientCallback = listener;
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled)
    {
        coreView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled)
    {
        coreView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers)
    {
        // Uses the same normalization as the single-argument overload, but without trace markers
        // and with normalizeUrl run before checkWaitTime.
        url = normalizeUrl(url);
        WebViewClientAdapter.checkWaitTime();
        coreView.checkThread();
        coreView.provider.loadUrl(url, headers);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo)
    {
        return coreView.onCreateInputConnection(editorInfo);
    }

    @Override
    public void resumeTimers()
    {
        coreView.checkThread();
        coreView.provider.resumeTimers();
    }

    @Override
    public void requestImageRef(Message msg)
    {
        coreView.checkThread();
        coreView.provider.requestImageRef(msg);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg)
    {
        coreView.checkThread();
        coreView.provider.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void setBackgroundColor(int i)
    {
        coreView.setBackgroundColor(i);
    }

    @Override
    public void setNetworkAvailable(boolean b)
    {
        coreView.checkThread();
        coreView.provider.setNetworkAvailable(b);
    }

    @Override
    public void setDownloadListener(DownloadDelegate listener)
    {
        // Each call replaces both the stored wrapper and the provider's listener.
        downloadHelper = new DownloadListenerAdapter(listener);
        coreView.checkThread();
        coreView.provider.setDownloadListener(downloadHelper);
    }

    @Override
    public void setHttpAuthUsernamePassword(String s, String s1,
            String s2, String s3)
    {
        coreView.checkThread();
        coreView.provider.setHttpAuthUsernamePassword(s, s1, s2, s3);
    }

    @Override
    public void setInitialScale(int i)
    {
        coreView.checkThread();
        coreView.provider.setInitialScale(i);
    }

    @Override
    public void setScrollBarStyle(int i)
    {
        coreView.setScrollBarStyle(i);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean b)
    {
        CoreView.setVerticalScrollbarOverlay();
    }

    @Override
    public void setOverScrollMode(int i)
    {
        // do nothing
    }

    @Override
    public void saveWebArchive(String filename)
    {
        coreView.checkThread();
        coreView.provider.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback)
    {
        coreView.checkThread();
        coreView.provider.saveWebArchive(basename, autoname, callback);
    }

    @Override
    public void stopLoading()
    {
        coreView.checkThread();
        coreView.provider.stopLoading();
    }

    @Override
    public boolean zoomIn()
    {
        coreView.checkThread();
        return coreView.provider.zoomIn();
    }

    @Override
    public boolean zoomOut()
    {
        coreView.checkThread();
        return coreView.provider.zoomOut();
    }

    @Override
    public void setWebChromeClient(ChromeClientDelegate chromeclientdelegate)
    {
        // A null delegate leaves the current chrome client in place rather than clearing it. A
        // non-null override object that is not a WebView makes the cast throw ClassCastException.
        if (chromeclientdelegate != null)
        {
            this.chromeClient = new WebChromeClientAdapter((WebView) getOverrideObject(), chromeclientdelegate);
            coreView.checkThread();
            coreView.provider.setWebChromeClient(this.chromeClient);
            // Creates the keyboard helper if needed and points it at the same chrome client
            // wrapper.
            getKeyboardHelper().setClientAdapter(chromeClient);
        }
    }

    @Override
    public void setWebViewClient(WebViewClientDelegate webviewdelegate)
    {
        // Null is ignored here too, and the wrapper is set on the core view itself rather than
        // through a provider call.
        if (webviewdelegate != null)
        {
            this.viewClient = new WebViewClientAdapter((WebView) getOverrideObject(), webviewdelegate);
            coreView.setWebViewClient(this.viewClient);
        }
    }

    /**
     * Builds the shared WebViewBridge once, bound to whatever override object is set at that first
     * call.
     */
    private WebViewBridge getKeyboardHelper()
    {
        if (keyboardHelper == null)
        {
            keyboardHelper = new WebViewBridge((WebView) getOverrideObject());
        }
        return keyboardHelper;
    }

    @Override
    public void setKeyboardMode(CoreWrapper.StringProvider errorType, int flags)
    {
        // Like setSoftKeyboardListener, this has no effect before the helper exists.
        if (keyboardHelper != null)
        {
            keyboardHelper.errorType = errorType;
            keyboardHelper.flags = flags;
        }
    }

    /**
     * Holds the SDK find listener so setFindListener can install it as the distributor's current
     * listener.
     */
    final class FindListenerAdapter implements CoreWebView.FindListener
    {
        private WebView.a listener;

        FindListenerAdapter(WebView.a listener)
        {
            this.listener = listener;
        }
    }

    @Override
    public void setFindListener(WebView.a listener)
    {
        FindListenerAdapter adapter = new FindListenerAdapter(listener);
        coreView.checkThread();
        // The distributor is created and registered with the provider once per core view; later
        // calls only swap the listener it forwards to, so only the most recent listener is active.
        if (coreView.findListenerDistributor == null)
        {
            coreView.findListenerDistributor = coreView.new FindListenerDistributor();
            coreView.provider.setFindListener(coreView.findListenerDistributor);
        }
        coreView.findListenerDistributor.listener = adapter;
    }

    @Override
    public void onPause()
    {
        coreView.checkThread();
        // A suspended core view skips the provider's onPause; onResume has no matching check.
        if (!coreView.suspended)
        {
            coreView.provider.onPause();
        }
    }

    @Override
    public void onResume()
    {
        coreView.checkThread();
        coreView.provider.onResume();
    }

    @Override
    public void setSuspended(boolean suspended)
    {
        coreView.checkThread();
        coreView.suspended = suspended;
        coreView.provider.setSuspended(suspended);
        // The state code is 1 when suspended and 0 otherwise; calling setSuspended(true) twice
        // sends setSuspendState(1) once, while provider.setSuspended above runs both times.
        int state = coreView.suspended ? 1 : 0;
        coreView.checkThread();
        if (coreView.suspended && state != 1)
        {
            state = 1;
        }
        // Only forward the state to the provider when it changes.
        if (coreView.suspendState != state)
        {
            coreView.suspendState = state;
            coreView.provider.setSuspendState(state);
        }
    }

    /**
     * Each redirected callback checks the adapter's override object on every call, so setting or
     * clearing it takes effect immediately. The *Super methods let callers reach CoreWebView's
     * behavior without going through the redirect.
     */
    public class CoreView extends CoreWebView
    {
        /**
         * The enclosing adapter, captured in the constructor; the redirecting callbacks read its
         * override object from here.
         */
        WebViewAdapter adapter;

        @Override
        public void computeScroll()
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreComputeScroll();
            } else
            {
                super.computeScroll();
            }
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            // Saving before and restoring after keeps matrix or clip changes made by super.onDraw
            // from reaching the caller's canvas.
            canvas.save();
            super.onDraw(canvas);
            canvas.restore();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration)
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreOnConfigurationChanged(configuration);
            } else
            {
                super.onConfigurationChanged(configuration);
            }
        }

        @Override
        public void onVisibilityChanged(View view, int i)
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreOnVisibilityChanged(view, i);
            } else
            {
                super.onVisibilityChanged(view, i);
            }
        }

        @Override
        public void onScrollChanged(int i, int j, int k, int l)
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreOnScrollChanged(i, j, k, l);
            } else
            {
                super.onScrollChanged(i, j, k, l);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionevent)
        {
            if (adapter.overrideObject != null)
            {
                return adapter.overrideObject.coreDispatchTouchEvent(motionevent);
            } else
            {
                return super.dispatchTouchEvent(motionevent);
            }
        }

        @Override
        public void draw(Canvas canvas)
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreDraw(canvas);
            } else
            {
                super.draw(canvas);
            }
        }

        @Override
        public final void destroy()
        {
            // Without an override object, destroySuper runs, which also decrements chromiumCount.
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreDestroy();
            } else
            {
                destroySuper();
            }
        }

        @Override
        public void setVisibility(int i)
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreSetVisibility(i);
            } else
            {
                super.setVisibility(i);
            }
        }

        @Override
        public void requestLayout()
        {
            if (adapter.overrideObject != null)
            {
                adapter.overrideObject.coreRequestLayout();
            } else
            {
                super.requestLayout();
            }
        }

        @Override
        public boolean overScrollBy(int i, int j, int k, int l, int i1, int j1, int k1, int l1, boolean flag)
        {
            if (adapter.overrideObject != null)
            {
                return adapter.overrideObject.coreOverScrollBy(i, j, k, l, i1, j1, k1, l1, flag);
            } else
            {
                return super.overScrollBy(i, j, k, l, i1, j1, k1, l1, flag);
            }
        }

        /**
         * Records the horizontal scroll bar setting that callers asked for; awakenScrollBars
         * changes the real setting and then restores this field so the request is not lost.
         */
        private boolean scrollBarEnabled;

        @Override
        public void setHorizontalScrollBarEnabled(boolean enabled)
        {
            scrollBarEnabled = enabled;
            super.setHorizontalScrollBarEnabled(enabled);
        }

        @Override
        public boolean awakenScrollBars(int startDelay, boolean invalidate)
        {
            if (scrollBarEnabled)
            {
                // Show the horizontal bar only while the scaled content is wider than the view.
                int wwidth = Math.round(provider.getContentWidth() * super.getScale());
                // For content 800 wide at scale 1.5 the scaled width is 1200, so in a 1080-wide
                // view the bar is enabled; at scale 1.0 the width is 800 and the bar is disabled.
                boolean isScaledDown = wwidth > getWidth();

                // setHorizontalScrollBarEnabled overwrites scrollBarEnabled, so the caller's
                // setting is saved and put back; otherwise one awaken with narrow content would
                // leave the field false and skip this block on every later awaken.
                boolean scrollbarProp = scrollBarEnabled;
                setHorizontalScrollBarEnabled(isScaledDown);
                scrollBarEnabled = scrollbarProp;
            }

            return super.awakenScrollBars(startDelay, invalidate);
        }

        @Override
        public boolean performLongClick()
        {
            return super.performLongClick();
        }

        public final void computeScrollSuper()
        {
            super.computeScroll();
        }

        public final void onConfigChangedSuper(Configuration configuration)
        {
            super.onConfigurationChanged(configuration);
        }

        public final void onVisibilitySuper(View view, int i)
        {
            super.onVisibilityChanged(view, i);
        }

        public final void onScrollSuper(int i, int j, int k, int l)
        {
            super.onScrollChanged(i, j, k, l);
        }

        public final boolean dispatchTouchSuper(MotionEvent motionevent)
        {
            return super.dispatchTouchEvent(motionevent);
        }

        public final void drawSuper(Canvas canvas)
        {
            super.draw(canvas);
        }

        public final void destroySuper()
        {
            // The only place chromiumCount decreases, reached through CoreView.destroy or
            // releaseView.
            super.destroy();
            chromiumCount.decrementAndGet();
        }

        public final void setVisibilitySuper(int i)
        {
            super.setVisibility(i);
        }

        public final void requestLayoutSuper()
        {
            super.requestLayout();
        }

        public final boolean overScrollBySuper(int i, int j, int k, int l, int i1, int j1, int k1, int l1,
                boolean flag)
        {
            return super.overScrollBy(i, j, k, l, i1, j1, k1, l1,
                    flag);
        }

        protected CoreView(Context context)
        {
            super(context);
            // Being an inner class, the view needs an enclosing adapter; the adapter's constructor
            // builds it with itself as that adapter.
            adapter = WebViewAdapter.this;
        }
    }

    public static void enableHighFlag()
    {
        CoreWebView.enableHighFlag();
    }

    public static void setUsageFlagLow()
    {
        CoreWebView.setUsageFlag(0x28);
    }

    public static void setUsageFlagHigh()
    {
        CoreWebView.setUsageFlag(0x50);
    }

    public static void reserveSlotG()
    {
    }

    public static void reserveSlotH()
    {
    }

    public static void reserveSlotJ()
    {
    }

    public static void reserveSlotL()
    {
    }

    public static void reserveSlotQ()
    {
    }

    @Override
    public WebSettings getSettingsInner()
    {
        // Built once from the core view's settings, so repeated calls return the same wrapper.
        if (settings == null)
        {
            settings = new WebSettingsAdapter(coreView.getSettings());
        }
        return settings;
    }

    @Override
    public void setClient(WebViewObserver observer)
    {
        if (observer != null)
        {
            // Attaches the observer to the shared keyboard helper, which then becomes the core
            // view's callbacks. Null clears the callbacks but leaves the helper and its observer
            // in place.
            getKeyboardHelper().setCoreCallback(observer);
            coreView.setWebViewCallbacks(keyboardHelper);
        } else
        {
            coreView.setWebViewCallbacks((DefaultWebCallbacks) null);
        }
    }

    @Override
    public WebViewInterface.HitTestResult getHitTestResultInner()
    {
        coreView.checkThread();
        CoreWebView.HitTestData hitTestResult = coreView.provider.getHitTestResult();
        // A null result from the provider yields null, not an empty wrapper.
        if (hitTestResult != null)
        {
            return new HitTestResultWrapper(hitTestResult);
        } else
        {
            return null;
        }
    }

    @Override
    public void findAllAsync(String text)
    {
        coreView.checkThread();
        coreView.provider.findAllAsync(text);
    }

    @Override
    public BackForwardListWrapper getBackForwardList()
    {
        // Each call returns a new wrapper over the current history state; unlike restoreState and
        // saveState, this method does not call checkThread.
        return new ResourceAdapter(coreView.getHistoryState());
    }

    @Override
    public BackForwardListWrapper restoreState(Bundle bundle)
    {
        coreView.checkThread();
        HistoryState state = coreView.provider.restoreState(bundle);
        return new ResourceAdapter(state);
    }

    @Override
    public BackForwardListWrapper saveState(Bundle bundle)
    {
        coreView.checkThread();
        HistoryState state = coreView.provider.saveState(bundle);
        return new ResourceAdapter(state);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener)
    {
        coreView.setOnLongClickListener(listener);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback)
    {
        coreView.checkThread();
        coreView.provider.evaluateJavascript(script, resultCallback);
    }

    /**
     * Exposes the type and extra fields of core hit-test data under the SDK interface;
     * getHitTestResultInner builds it only when that data is non-null.
     */
    public static final class HitTestResultWrapper implements WebViewInterface.HitTestResult
    {
        private CoreWebView.HitTestData entry;

        private HitTestResultWrapper(CoreWebView.HitTestData result)
        {
            entry = result;
        }

        @Override
        public final int getHitType()
        {
            return entry.type;
        }

        @Override
        public final String getExtraData()
        {
            return entry.extra;
        }
    }

    public static long getCoreCounter()
    {
        return CoreView.getCoreCounter();
    }

    public static void pauseCore()
    {
        CoreView.pauseCore();
    }

    public static void resumeCore()
    {
        CoreView.resumeCore();
    }

    public static Object invokeHookWithArg(int hook, Object arg)
    {
        return CoreView.invokeHookWithArg(hook, arg);
    }

    @Override
    public boolean isHorizontalScrollBarEnabled()
    {
        return coreView.isHorizontalScrollBarEnabled();
    }

    @Override
    public boolean isVerticalScrollBarEnabled()
    {
        return coreView.isVerticalScrollBarEnabled();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener)
    {
        coreView.setOnTouchListener(listener);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener)
    {
        coreView.setOnKeyListener(listener);
    }

    @Override
    public void evaluateScript(int paramInt, ValueCallback<Object> resultCallback)
    {
        CoreView.evaluateScript(paramInt, resultCallback);
    }

    @Override
    public Object invoke2(int param, Object[] args)
    {
        // Dispatches numbered operations. Most cases that read args check the count first and
        // return null or false on a mismatch (case 26 returns true), and unlisted codes return
        // null.
        switch (param)
        {
        case 1: {
            if (args != null && args.length == 1)
            {
                coreView.onInitializeAccessibilityNodeInfo((AccessibilityNodeInfo) args[0]);
            }
            return null;
        }
        case 2: {
            if (args != null && args.length == 1)
            {
                coreView.onInitializeAccessibilityEvent((AccessibilityEvent) args[0]);
            }
            return null;
        }
        case 3: {
            if (args != null && args.length == 2)
            {
                // The action may be any object whose toString is a decimal integer, such as
                // Integer 16 or the String "16"; a non-numeric value throws NumberFormatException.
                // This case returns false whatever the action does.
                int action = Integer.parseInt(args[0].toString());
                Bundle arguments = (Bundle) args[1];
                coreView.performAccessibilityAction(action, arguments);
            }
            return false;
        }
        case 4:
            // Reads the provider without checkThread and ignores args.
            return coreView.provider.getPreviousTraffic();
        case 7:
        {
            // Requires args[0] to be a Float. The limits are checked on its double value: 0.5 and
            // 100.0 pass, while 0.005 and 150 throw IllegalArgumentException before the provider
            // is called.
            float zoomFactor = (Float) args[0];
            coreView.checkThread();
            double factor = zoomFactor;
            if (factor < 0.01)
            {
                throw new IllegalArgumentException("zoomFactor must be greater than 0.01.");
            }
            if (factor > 100.0)
            {
                throw new IllegalArgumentException("zoomFactor must be less than 100.");
            }
            coreView.provider.zoomBy(zoomFactor);
            return null;
        }
        case 10:
            if (args != null && args.length == 5)
            {
                ((Boolean) args[3]).booleanValue();
            }
            return null;
        case 11:
            if (args != null && args.length == 1)
            {
                // Any argument is converted with toString, and the provider's result is returned
                // as it is.
                String value = args[0].toString();
                coreView.checkThread();
                return coreView.provider.queryValue(value);
            }
            return null;
        case 12:
            return false;
        case 13:
            if (args != null && args.length == 1)
            {
                // The same host array goes both to the factory statics and to this view's
                // provider.
                String[] hosts = (String[]) args[0];
                CoreWebView.getFactory().getStatics().applyHostList(hosts);
                coreView.provider.applyHostList(hosts);
            }
            return null;
        case 17: {
            if (args != null && args.length == 1)
            {
                // args[0] must be an Integer; the static hook's result is returned.
                return CoreView.invokeHook((Integer) args[0]);
            }
            return false;
        }
        case 23:
            return false;
        case 24:
            if (args != null && args.length == 2)
            {
                // Both arguments must be Long; the provider's answer is returned as the result.
                Long long1 = (Long) args[0];
                Long long2 = (Long) args[1];
                return coreView.provider.queryFrameState(long1, long2);
            }
            return false;
        case 25:
        {
            try
            {
                // Exceptions from the provider go to the crash reporter instead of propagating;
                // args must hold exactly one element, though that element is not passed on.
                if (args != null && args.length == 1)
                {
                    coreView.provider.adjustRequestInfo();
                }
            } catch (Exception ex)
            {
                CrashReporter.report(ex);
            }
            return null;
        }
        case 26:
        {
            if (args != null && args.length == 1)
            {
                // The callback goes in as a raw ValueCallback, and the case returns true even when
                // args is missing or has another length.
                coreView.provider.setHookCallback((ValueCallback) args[0]);
            }
            return true;
        }

        default:
            return null;
        }
    }

    public static void applyCoreSettings(Map<String, ImmutableResourceResponse> paramMap, int paramInt, boolean paramBoolean)
    {
        CoreView.applyCoreSettings(paramMap, paramInt, paramBoolean);
    }

    public static void applyHostList(String[] paramArrayOfString)
    {
       CoreView.applyHostList(paramArrayOfString);
    }


    // Adds the adapter and chromium instance counts to the crash SDK header, if that SDK is present.
    private static void reportAdapterInfo()
    {
        try
        {
            // Loaded by name through reflection, so the crash SDK is optional; a missing class or
            // any other Throwable is caught and only logged.
            Class apiClass = Class.forName("com.uc.crashsdk.export.CrashApi");
            if (apiClass != null)
            {
                Object instance = apiClass.getDeclaredMethod("getInstance").invoke(null);
                if (instance != null)
                {
                    // The header value looks like "adapter:2, chromium:3", read from the counters
                    // at call time; the fixed locale keeps the number formatting independent of
                    // the device's default locale.
                    apiClass.getDeclaredMethod("addHeaderInfo", String.class, String.class)
                    .invoke(instance, "u4.webview", String.format(Locale.CHINA, "adapter:%d, chromium:%d",
                            adapterCount.get(), chromiumCount.get()));
                }
            }
        } catch (Throwable ex)
        {
            Log.e("WebViewAdapter", "call addHeaderInfo failed.");
        }
    }

    @Override
    public void setEnabled(boolean optImage)
    {
    }

    @Override
    public WebViewExtension getUCExtension()
    {
        // The adapter is itself the extension, so this returns the same object.
        return this;
    }
}
