package unnamed;

/**
 * Runs posted tasks on its own thread.
 */
public interface TaskExecutor {
    void post(Runnable task);
}
