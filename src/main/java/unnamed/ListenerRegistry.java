/*
 * Keeps a list of ContentsListener objects per WebContents, stored through ContentsUserData and
 * created on first use by the factory in FactoryHolder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.chromium.content_public.browser.WebContents;

public class ListenerRegistry {
    private final List<ContentsListener> listeners = new ArrayList<>();

    /**
     * The byte argument is ignored.
     */
    ListenerRegistry(byte unused) {
        this();
    }

    private ListenerRegistry() {
    }

    private static ListenerRegistry getOrCreateInstance(WebContents contents) {
        return ContentsUserData.getOrCreate(contents, ListenerRegistry.class, ListenerRegistry.FactoryHolder.FACTORY);
    }

    public static void addListener(WebContents contents, ContentsListener listener) {
        // A null WebContents is ignored; the list is an ArrayList, so adding the same listener
        // twice keeps both entries.
        if (contents != null) {
            getOrCreateInstance(contents).listeners.add(listener);
        }
    }

    static final class FactoryHolder {
        private static final WebContents.b<ListenerRegistry> FACTORY = ListenerRegistryFactory.INSTANCE;

        static final ListenerRegistry create() {
            return new ListenerRegistry(((byte) 0));
        }
    }

    public interface ContentsListener {
    }
}
