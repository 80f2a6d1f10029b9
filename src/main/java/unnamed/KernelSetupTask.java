/*
 * Sets up the kernel either from a specified path or from a source built from the options, and
 * supplies CheckStep as its step. CheckStep queues version and old-kernel checks, then file checks
 * picked by a policy mask, all reporting to one callback. Injection turns any failure into error
 * 4031.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;
import com.uc.webview.export.internal.utility.l;

public final class KernelSetupTask extends SetupTask {

    @Override
    public final void run() {
        Trace.mark(279);
        // The path branch needs both an initialized SetupConfig and a non-null specified path;
        // otherwise the source comes from l.a on the CONTEXT option and the full options.
        if (SetupConfig.isInitialized() && getSpecifiedPath() != null) {
            loadFromPath(getSpecifiedPath());
        } else {
            applySource(l.a((Context) this.options.get("CONTEXT"), this.options));
        }
        Trace.mark(280);
    }

    @Override
    protected final SetupStep createStep(ConfigEntry configEntry) {
        return new CheckStep(this, configEntry);
    }

    final class CheckStep extends SetupStep {

        /**
         * Shared by every check this step queues, both inside each wrapper and as the addCheck
         * callback.
         */
        final ValueCallback<Object> callback = new CallbackHandler(this);

        public CheckStep(ChainableBase chainableBase, ConfigEntry configEntry) {
            super(chainableBase, configEntry);
        }

        // Gives helper tasks access to the enclosing task.
        KernelSetupTask owner() {
            return KernelSetupTask.this;
        }

        @Override
        protected final boolean runChecks() {
            Trace.mark(298);
            Context context = (Context) parent.getValue("CONTEXT");
            // z is false when l.b holds for the sdk_setup option; then the version check is
            // skipped and OldKernelCheckTask receives false.
            boolean z = !l.b((Boolean) KernelSetupTask.this.options.get("sdk_setup"));
            if (z) {
                addCheck(ae.d.b, ae.b.CHECK_VERSION, ae.a().new a(new LoadTask(this, context), this.callback), this.callback);
            }
            addCheck(ae.d.b, ae.b.CHECK_OLD_KERNEL, ae.a().new a(new OldKernelCheckTask(this, context, z), this.callback), this.callback);
            Trace.mark(299);
            return true;
        }

        @Override
        protected final void runVerification() {
            Trace.mark(300);
            Context context = (Context) parent.getValue("CONTEXT");
            Integer num = (Integer) parent.getValue("VERIFY_POLICY");
            Trace.mark(302);
            Trace.mark(303);
            // VERIFY_POLICY is a bit mask: 40 (8 and 32) adds both the so and pak checks, 8 adds
            // only the so check, and null adds none.
            if (!(num == null || (num.intValue() & 8) == 0)) {
                addCheck(ae.d.b, ae.b.CHECK_SO, ae.a().new a(new SoCheckTask(this, context, num), this.callback), this.callback);
            }
            Trace.mark(304);
            if (!(num == null || (num.intValue() & 32) == 0)) {
                addCheck(ae.d.b, ae.b.CHECK_PAK, ae.a().new a(new PakCheckTask(this, context, num), this.callback), this.callback);
            }
            Trace.mark(301);
        }
    }

    @Override
    protected final void inject(String str, Object obj) {
        if (!l.a(str) && obj != null) {
            try {
                // A false result or any exception, including a failed cast of obj, ends as
                // UCSetupException 4031; the one thrown here is caught below and rewrapped with
                // the same code.
                if (!((Boolean) ((CoreFacade.ThrowingFunction) obj).apply(str))) {
                    throw new UCSetupException(4031, "inject failed.");
                }
            } catch (Exception e) {
                throw new UCSetupException(4031, e);
            }
        }
    }
}
