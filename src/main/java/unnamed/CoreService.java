package unnamed;

/**
 * Marks a core service the manager flushes when asked to clear the core's data.
 */
public interface CoreService {
}
