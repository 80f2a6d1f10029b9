/*
 * Fills a ViewStructure from a snapshot node. It first sets an empty class name and a hint taken
 * from impl. When the node is null, it commits the structure at once. Otherwise it passes the
 * structure, the node and isAsync, which the constructor always sets true, to a static helper on
 * WebContentsAccessibilityImpl.
 */
package unnamed;

import android.view.ViewStructure;

import org.chromium.content.browser.accessibility.WebContentsAccessibilityImpl;

public final class StructureNodeProvider extends SnapshotCallback {
    final WebContentsAccessibilityImpl impl;
    final ViewStructure structure;
    final boolean isAsync;

    public StructureNodeProvider(WebContentsAccessibilityImpl impl, ViewStructure structure) {
        this.impl = impl;
        this.structure = structure;
        this.isAsync = true;
    }

    @Override
    public final void provideStructure(SnapshotNode accessibilityNodeProvider) {
        this.structure.setClassName("");
        this.structure.setHint(WebContentsAccessibilityImpl.a(this.impl));
        if (accessibilityNodeProvider == null) {
            this.structure.asyncCommit();
        } else {
            WebContentsAccessibilityImpl.a(this.impl, this.structure, accessibilityNodeProvider, this.isAsync);
        }
    }
}
