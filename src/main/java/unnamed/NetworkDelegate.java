package unnamed;

/**
 * What the core asks about third-party network requests besides sending them.
 */
public interface NetworkDelegate {
}
