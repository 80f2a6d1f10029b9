/*
 * Callable that optionally patches the kernel, then loads its libraries and finishes loading,
 * returning null.
 */
package unnamed;

import java.util.concurrent.Callable;

final class StartupTask implements Callable<Object> {

        final SetupTask task;

        StartupTask(SetupTask task) {
            this.task = task;
        }

        @Override
        public final Object call() throws Exception {
            Trace.mark(318);
            // Patching runs only when patchEnabled is set, and always before the libraries are
            // loaded.
            if (SetupConfig.patchEnabled) {
                KernelPatcher.patch(SetupConfig.context);
            }
            KernelLoader.loadLibraries();
            KernelLoader.finishLoading();
            Trace.mark(319);
            return null;
        }
    }
