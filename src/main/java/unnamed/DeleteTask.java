/*
 * Deletes the owner's cache directory tree, then releases its core, all while holding the owner's
 * lock. This keeps it from overlapping other work synchronized on the same owner, and any failure
 * is logged rather than thrown.
 */
package unnamed;

class DeleteTask implements Runnable {
    final TaskOwner owner;

    DeleteTask(TaskOwner owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            synchronized (owner) {
                CacheFileUtils.deleteRecursively(owner.cacheDir, owner.logger);
                owner.core.release();
            }
        } catch (Throwable t) {
            owner.logError("delete failed", t);
        }
    }
}
