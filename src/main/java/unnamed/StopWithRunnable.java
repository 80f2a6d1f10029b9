/*
 * Runs a given task while holding the owner's lock, so it serializes with other work synchronized
 * on the owner, and logs any failure instead of throwing.
 */
package unnamed;

class StopWithRunnable implements Runnable {
    final TaskOwner owner;
    final Runnable task;

    StopWithRunnable(TaskOwner owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    public void run() {
        try {
            synchronized (owner) {
                task.run();
            }
        } catch (Throwable t) {
            owner.logError("stopWith failed", t);
        }
    }
}
