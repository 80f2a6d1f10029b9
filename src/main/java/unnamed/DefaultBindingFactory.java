/*
 * Chooses the ServiceBinding for a connection. In sandbox mode it first tries a
 * PreStartupConnection and, when that yields null, builds a ChildServiceConnection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import org.chromium.base.process_launcher.ChildProcessLauncherUtils;

class DefaultBindingFactory implements ChildProcessConnection.BindingFactory {
    final ChildProcessConnection mConnection;
    final Context mContext;

    DefaultBindingFactory(ChildProcessConnection connection, Context context) {
        mConnection = connection;
        mContext = context;
    }

    @Override
    public ChildProcessConnection.ServiceBinding createBinding(Intent intent, int bindFlags, ChildProcessConnection.ServiceCallback callback) {
        if (ChildProcessLauncherUtils.isSandboxEnabled()) {
            ChildProcessConnection.ServiceBinding binding = PreStartupConnection.create(mConnection.mLogTag, intent, callback, mConnection.getConnectionLog());
            if (binding != null) {
                return binding;
            }
        }
        // Below API 24 binding callbacks use the connection's own handler; from API 24 on they use
        // the shared "sandbox.binder" thread.
        Handler handler = Build.VERSION.SDK_INT < 24 ? mConnection.mHandler : ChildProcessConnection.getBinderHandler();
        return new ChildProcessConnection.ChildServiceConnection(mContext, intent, bindFlags, handler, mConnection.mExecutor, callback, null, mConnection.getConnectionLog(), mConnection.mLogTag);
    }
}
