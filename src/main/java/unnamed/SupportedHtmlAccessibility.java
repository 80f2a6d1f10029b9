/*
 * Extends WebContentsAccessibilityImpl so that its c step, after the parent's, also stores the
 * string returned by nativeGetSupportedHtmlElementTypes for the value in field c.
 */
package unnamed;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.content.browser.accessibility.WebContentsAccessibilityImpl;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("content")
public class SupportedHtmlAccessibility extends WebContentsAccessibilityImpl {
    private String supportedHtmlElementTypes;

    public SupportedHtmlAccessibility(WebContents webContents) {
        super(webContents);
    }

    @Override
    public void c() {
        super.c();
        this.supportedHtmlElementTypes = this.nativeGetSupportedHtmlElementTypes(this.c);
    }
}
