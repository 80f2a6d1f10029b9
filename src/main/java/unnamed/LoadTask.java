/*
 * Callable behind the version check: it installs a class loader from the step's config, the
 * context and the enclosing task's options, then returns ae.e.c as its result.
 */
package unnamed;

import android.content.Context;

import com.uc.webview.export.internal.setup.ae;

import java.util.concurrent.Callable;

final class LoadTask implements Callable<Object> {

            final KernelSetupTask.CheckStep dialog;
            final Context context;

            LoadTask(KernelSetupTask.CheckStep checkStep, Context context) {
                this.dialog = checkStep;
                this.context = context;
            }

            @Override
            public final Object call() throws Exception {
                // The parent loader passed in is the one that loaded ConfigEntry.
                ClassLoaderInstaller.install(this.dialog.config, this.context, ConfigEntry.class.getClassLoader(), this.dialog.owner().options);
                return ae.e.c;
            }
        }
