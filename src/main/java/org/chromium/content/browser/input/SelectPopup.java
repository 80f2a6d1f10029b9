/*
 * A per-WebContents popup hook. create wires it to the content view, a native peer, and the
 * WebContents listener and view registries. Apart from onWindowChanged, which drops the listener,
 * every callback it receives has an empty body.
 */
package org.chromium.content.browser.input;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.content.browser.webcontents.WebContentsImpl;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.WindowAndroid;

import unnamed.ListenerRegistry;
import unnamed.PopupTarget;
import unnamed.ViewHost;
import unnamed.ViewRegistry;

@JNINamespace("content")
public class SelectPopup implements ListenerRegistry.ContentsListener, PopupTarget, ViewHost.Observer {
    private long nativePointer;
    private final WebContentsImpl webContents;
    private Context context;
    private View contentView;
    private boolean initialized;
    private SelectPopupListener listener;

    /**
     * Must run once per instance: the assertion rejects a popup that is already initialized, and
     * initialized is set only after every registration step has run.
     */
    public static SelectPopup create(Context context, WebContents webContents) {
        SelectPopup popup = webContents.a(SelectPopup.class, PopupFactoryHolder.FACTORY);
        assert popup != null && !popup.initialized;
        popup.context = context;
        // The host view must exist. This popup becomes its observer and keeps its View as
        // contentView.
        ViewHost view = popup.webContents.d();
        assert view != null;
        popup.contentView = view.getView();
        view.addObserver(popup);
        // The returned native handle is kept in nativePointer before the popup is added to the two
        // registries.
        popup.nativePointer = popup.nativeInit(popup.webContents);
        ListenerRegistry.addListener(popup.webContents, popup);
        ViewRegistry.forWebContents((WebContents) popup.webContents).addObserver(popup);
        popup.initialized = true;
        return popup;
    }

    static final class PopupFactoryHolder {
        /**
         * Constructor reference handed to webContents.a in create.
         */
        private static final WebContents.b<SelectPopup> FACTORY = SelectPopup::new;
    }

    public SelectPopup(WebContents webContents) {
        // The cast throws ClassCastException for any WebContents that is not a WebContentsImpl.
        this.webContents = (WebContentsImpl) webContents;
    }

    private native long nativeInit(WebContents webContents);

    @Override
    public final void onWindowChanged(WindowAndroid window) {
        listener = null;
    }

    @Override
    public final void onHidden() {}

    @Override
    public final void onScaleChanged(float scale) {}

    @Override
    public final void onSelectionChanged(int type) {}

    @Override
    public final void onConfigurationChanged(Configuration configuration) {}

    @Override
    public final void onFocusChanged(boolean active) {}

    @Override
    public final void onStateChanged(boolean add, boolean remove) {}

    @Override
    public final void onDestroyed() {}

    public interface SelectPopupListener {
    }

}
