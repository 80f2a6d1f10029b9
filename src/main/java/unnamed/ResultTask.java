package unnamed;

/**
 * A task that answers a pending result request.
 */
public abstract class ResultTask {
}
