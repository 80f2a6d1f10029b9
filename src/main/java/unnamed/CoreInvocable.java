package unnamed;

/**
 * Marks the listeners the SDK passes into the core's invoke calls.
 */
public interface CoreInvocable {
}
