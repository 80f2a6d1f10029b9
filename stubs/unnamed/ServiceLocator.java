/*
 * Stand-in for WindVane's service locator (not served), under the name the code gives it.
 */
package unnamed;

public class ServiceLocator {

    private static final ServiceLocator sInstance = new ServiceLocator();
    public boolean initialized;

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    public void initialize() {
        initialized = true;
    }
}
