/*
 * Singleton factory held in FactoryHolder; a ignores its WebContents argument and returns a new
 * ListenerRegistry on each call.
 */
package unnamed;

import org.chromium.content_public.browser.WebContents;

final class ListenerRegistryFactory implements WebContents.b {
    static final WebContents.b INSTANCE = new ListenerRegistryFactory();

    private ListenerRegistryFactory() {
        super();
    }

    @Override
    public final Object a(WebContents contents) {
        return ListenerRegistry.FactoryHolder.create();
    }
}
