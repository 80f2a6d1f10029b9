/*
 * Implements a child-process service binding that goes through the pre-start glue instead of a
 * direct bind. create returns null unless the glue reports the connection valid for the process,
 * so callers must handle null. bind and unbind keep a local bound flag in step with the glue's
 * result. The same object is handed to the glue as the ServiceConnection, and its callbacks only
 * log a sandbox event and forward to the supplied callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.chromium.base.TraceEvent;

public final class PreStartupConnection implements ServiceConnection, ChildProcessConnection.ServiceBinding {
    private final String tag;
    private final MultiProcessManager.ServiceProcess processState;
    private final ChildProcessConnection.ServiceCallback callback;
    private boolean bound;
    public final Intent serviceIntent;

    private PreStartupConnection(String str,
                                 Intent intent,
                                 ChildProcessConnection.ServiceCallback serviceCallback,
                                 MultiProcessManager.ServiceProcess serviceProcess) {
        tag = str + ".PSC";
        serviceIntent = intent;
        callback = serviceCallback;
        processState = serviceProcess;
        // Constructing a connection marks the shared process record as updated.
        serviceProcess.setUpdatedFlag(true);
    }

    public static PreStartupConnection create(String str,
                                              Intent intent,
                                              ChildProcessConnection.ServiceCallback serviceCallback,
                                              MultiProcessManager.ServiceProcess serviceProcess) {
        // Validity is checked with the same type-and-state selector that bind and unbind use.
        if (!PreStartupBridge.isConnectionValid(serviceProcess))
            return null;
        return new PreStartupConnection(str,intent,serviceCallback,serviceProcess);
    }

    @Override
    public final boolean bind() {
        // Repeated binds return true without calling the glue again.
        if (bound)
            return true;
        Log2.log(Log.DEBUG,tag,"bindService " + serviceIntent.getComponent() + "...",null);
        try {
            // The matching end event sits in the finally block, so it is emitted on the early
            // return as well.
            TraceEvent.c("PreStartupChildProcessConnection.bind");
            // With a launch pending, bind reports success without calling the glue and without
            // setting bound, so isBound stays false and a later unbind does nothing.
            if (processState.hasPendingLaunch())
                return true;
            processState.logSandboxEvent((byte)3,tag,"bindService");
            // The bridge returns -1 when the glue is disabled or fails, so anything but 1 leaves
            // the connection unbound.
            bound = PreStartupBridge.bindService(processState,this) == 1;
            if (bound)
                processState.logSandboxEvent((byte)4,tag,"bindService success");
        } finally {
            TraceEvent.d("PreStartupChildProcessConnection.bind");
        }
        return bound;
    }

    @Override
    public final void unbind() {
        if (!bound)
            return;
        processState.logSandboxEvent((byte)20, tag, "unbindService");
        ProcessConfig processConfig = processState;
        // With the glue disabled no call is made, and a throwing unbind is only logged; bound is
        // cleared below in both cases.
        if (!PreStartupBridge.GlueMethods.isInitFailed()) {
            try {
                int bindResult = BindPolicies.BindPolicy.resolveBindResult(processConfig.processType, processConfig.state);
                PreStartupBridge.GlueMethods.unbindMethod.invoke(null, bindResult);
            } catch (Throwable e) {
                Log2.logError("PreStartupGlue", "unbind failed", e);
            }
        }
        bound = false;
    }

    @Override
    public final boolean isBound() {
        return bound;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName,
                                         IBinder binder) {
        processState.logSandboxEvent((byte)7,tag,"onServiceConnected - " + componentName);
        callback.onConnected(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        processState.logSandboxEvent((byte)21,tag,"onServiceDisconnected - " + componentName);
        callback.onDisconnected();
    }
}
