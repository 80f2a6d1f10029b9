/*
 * Stand-in for Chromium's WebContentsAccessibilityImpl (org.chromium.content.browser.accessibility,
 * not served; obfuscated names kept): c the native peer (non-zero once c() has run), e the
 * container view; a() attached to the window, b() detached, c() native init, d() "native side
 * ready"; static a(impl) the structure hint, a(impl, structure, node, async) fills a ViewStructure
 * from a snapshot node. nativeGetSupportedHtmlElementTypes answers as the renderer does: the HTML
 * element types accessibility navigates by.
 */
package org.chromium.content.browser.accessibility;

import android.view.View;
import android.view.ViewStructure;

import org.chromium.content_public.browser.WebContents;

import unnamed.SnapshotNode;
import unnamed.ViewHost;

public class WebContentsAccessibilityImpl {

    private static long sNextPeer = 1;

    protected final WebContents webContents;
    protected long c;
    protected View e;
    public boolean attached;

    public WebContentsAccessibilityImpl(WebContents contents) {
        webContents = contents;
        ViewHost host = ((org.chromium.content.browser.webcontents.WebContentsImpl) contents).d();
        e = host.getView();
    }

    public void a() {
        attached = true;
    }

    public void b() {
        attached = false;
    }

    public void c() {
        c = sNextPeer++;
    }

    public boolean d() {
        return c != 0;
    }

    protected String nativeGetSupportedHtmlElementTypes(long nativePeer) {
        return "ARTICLE,BLOCKQUOTE,BUTTON,CHECKBOX,COMBOBOX,CONTROL,FOCUSABLE,FORM,FRAME,GRAPHIC,H1,H2,H3,H4,H5,H6,"
                + "HEADING,LANDMARK,LINK,LIST,LIST_ITEM,MAIN,MEDIA,RADIO,SECTION,TABLE,TEXT_FIELD,UNVISITED_LINK,VISITED_LINK";
    }

    public static String a(WebContentsAccessibilityImpl impl) {
        return impl.e.getContentDescription() == null ? "" : impl.e.getContentDescription().toString();
    }

    public static void a(WebContentsAccessibilityImpl impl, ViewStructure structure, SnapshotNode node, boolean isAsync) {
        structure.setChildCount(0);
        if (isAsync) {
            structure.asyncCommit();
        }
    }
}
