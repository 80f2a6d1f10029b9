package unnamed;

/**
 * Something the core notifies by integer id, as the clear request's event 201.
 */
public interface CoreInvoker extends Invokable {
}
