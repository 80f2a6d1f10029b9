/*
 * Per-WebContents helper that ties a native tap disambiguation object to a resolver. create()
 * fills in the instance returned for the WebContents: it builds an InitConfig with zoomer tap and
 * visibility listeners, gets a native pointer from nativeInit, and registers the object as a key
 * event observer and a contents listener. Hiding the contents or calling resolve() closes the
 * resolver if it is showing.
 */
package org.chromium.content.browser;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.content.browser.input.ImeAdapterImpl;
import org.chromium.content_public.browser.WebContents;

import unnamed.KeyEventObserver;
import unnamed.ListenerRegistry;
import unnamed.ZoomerTapListener;
import unnamed.ZoomerVisibilityListener;

@JNINamespace("content")
public class TapDisambiguator implements ListenerRegistry.ContentsListener, KeyEventObserver {
    private final WebContents webContents;
    InitConfig resolver;
    private long nativePointer;
    private boolean initialized;

    public static long getNativePointer(TapDisambiguator disambiguator) {
        return disambiguator.nativePointer;
    }

    /**
     * Passes the given pointer to native, not the stored nativePointer.
     */
    public static void resolveTapDisambiguation(TapDisambiguator disambiguator, long nativePointer,
            long timestamp, float x, float y, boolean longPress) {
        disambiguator.nativeResolveTapDisambiguation(nativePointer, timestamp, x, y, longPress);
    }

    /**
     * Must run once per instance, as the assert on initialized checks. The resolver and native
     * pointer are set before the listener registrations, and initialized is set last.
     */
    public static TapDisambiguator create(Context context, WebContents webContents, ViewGroup containerView) {
        TapDisambiguator disambiguator = webContents.a(TapDisambiguator.class, Factory.FACTORY);
        assert disambiguator != null;
        assert !disambiguator.initialized;
        disambiguator.resolver = new InitConfig(context,
                new ZoomerTapListener(disambiguator, containerView),
                new ZoomerVisibilityListener(disambiguator, containerView));
        disambiguator.nativePointer = disambiguator.nativeInit(disambiguator.webContents);

        ImeAdapterImpl adapterImpl = ImeAdapterImpl.a(disambiguator.webContents);
        adapterImpl.a(disambiguator);

        ListenerRegistry.addListener(disambiguator.webContents, disambiguator);
        disambiguator.initialized = true;
        return disambiguator;
    }

    public TapDisambiguator(WebContents webContents) {
        this.webContents = webContents;
    }

    /**
     * Hiding the contents closes the resolver through hide(false).
     */
    @Override
    public final void onHide() {
        resolve(true);
    }

    @Override
    public final void onKeyEvent(KeyEvent event) {
    }

    /**
     * Does nothing unless the resolver is showing; otherwise the shared state is reset to 0 before
     * true hides and false dismisses.
     */
    public final void resolve(boolean left) {
        InitConfig resolver = this.resolver;
        if (!resolver.showing) return;
        InitConfig.setState(0);
        if (left) {
            resolver.hide(false);
        } else {
            resolver.dismiss();
        }
    }

    private native long nativeInit(WebContents webContents);

    private native void nativeResolveTapDisambiguation(long nativePointer, long timestamp, float x, float y,
            boolean longPress);

    /**
     * The constructor reference serves as the factory passed in create().
     */
    static final class Factory {
        private static final WebContents.b<TapDisambiguator> FACTORY = TapDisambiguator::new;
    }
}
