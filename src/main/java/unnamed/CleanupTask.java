/*
 * Callable that runs KernelLoader.prepare on the shared SetupConfig.context and returns null, so
 * the caller gets no result value.
 */
package unnamed;

import java.util.concurrent.Callable;

final class CleanupTask implements Callable<Object> {

        final SetupTask task;

        CleanupTask(SetupTask task) {
            this.task = task;
        }

        @Override
        public final Object call() throws Exception {
            KernelLoader.prepare(SetupConfig.context);
            return null;
        }
    }
