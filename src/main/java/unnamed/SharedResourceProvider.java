/*
 * Abstract ResourceProvider.a implementation with a static getInstance accessor.
 */
package unnamed;

import org.chromium.base.ResourceProvider;

public abstract class SharedResourceProvider
        implements ResourceProvider.a {

    public static SharedResourceProvider getInstance() {
        synchronized (SharedResourceProvider.class) {
        }
        return null;
    }
}
