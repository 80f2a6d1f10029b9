package unnamed;

/**
 * Marks an observer of the device's location providers.
 */
public interface LocationObserver {
}
