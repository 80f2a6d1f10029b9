/*
 * Pre-creates one child-process connection on the launcher thread so it can be handed out later.
 * One constructor follows the factory's isolation setting and uses SpareConnectionCallback. The
 * other is always non-sandboxed and uses NonSandboxedConnectionCallback. markBound sets bound;
 * release clears both bound and the connection. Both constructors and release assert the launcher
 * thread.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.chromium.base.process_launcher.ChildProcessLauncherUtils;

public class SpareChildConnection {
    boolean bound;
    ChildProcessConnection connection;
    ChildProcessConnection.ConnectionListener serviceBinding;
    final ChildConnectionFactory connectionFactory;
    String logTag = "SpareChildConn";
    boolean sandboxed = true;

    static boolean markBound(SpareChildConnection spareConnection) {
        spareConnection.bound = true;
        return true;
    }

    public SpareChildConnection(Context context, ChildConnectionFactory connectionFactory, Bundle serviceBundle) {
        assert LauncherThread.isOnLauncherThread();

        // The prefix shows isolation; for example, an isolated factory gives the tag
        // [I]SpareChildConn.
        this.logTag = (connectionFactory.isIsolated() ? "[I]" : "[N]") + this.logTag;
        this.connectionFactory = connectionFactory;
        this.connection = this.connectionFactory.createConnection(context, serviceBundle, new SpareConnectionCallback(this));
    }

    public SpareChildConnection(Context context, ChildConnectionFactory connectionFactory, Bundle serviceBundle, byte dummy) {
        assert LauncherThread.isOnLauncherThread();

        this.logTag = "[N]" + this.logTag;
        this.sandboxed = false;
        this.connectionFactory = connectionFactory;
        LogRegistry.info(this.logTag, "new SpareChildConn, sandbox: false");
        this.connection = this.connectionFactory.createConnection(context, serviceBundle, new NonSandboxedConnectionCallback(this));
    }

    public final boolean isAvailable() {
        // True once the connection has been released to null or a service binding has been
        // recorded.
        return this.connection == null || this.serviceBinding != null;
    }

    final void release() {
        assert LauncherThread.isOnLauncherThread();

        this.connection = null;
        this.bound = false;
    }

    // Notifies the launcher only for a sandboxed spare that has no service binding yet.
    static void maybeNotifyLauncher(SpareChildConnection spareConnection) {
        // The warm-up check is a third condition; without warm-up nothing is sent, even for an
        // unbound sandboxed spare.
        if (spareConnection.serviceBinding == null && spareConnection.sandboxed && ChildProcessLauncherUtils.isWarmedUp()) {
            ChildProcessLauncherUtils.notifyWarmUpStatus(0);
        }
    }
}
