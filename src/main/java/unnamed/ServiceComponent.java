package unnamed;

/**
 * Marks a component the core keeps one instance of for the process.
 */
public interface ServiceComponent {
}
