/*
 * Turns binding callbacks into tasks posted on the connection's handler, so connection state
 * changes only on its looper.
 */
package unnamed;

import android.os.IBinder;

class ServiceCallbackAdapter implements ChildProcessConnection.ServiceCallback {
    final ChildProcessConnection mConnection;

    ServiceCallbackAdapter(ChildProcessConnection connection) {
        mConnection = connection;
    }

    @Override
    public void onConnected(IBinder service) {
        // While a retry is pending the connection is ignored; the restarted bind will deliver its
        // own.
        if (mConnection.mRetryTask != null) {
            DebugLog.log(mConnection.mWatchDogTag, "retry pending, ignore onServiceConnected A");
            return;
        }
        mConnection.mPendingServiceConnected = mConnection.new ServiceConnectedTask(service);
        mConnection.mHandler.post(mConnection.mPendingServiceConnected);
    }

    @Override
    public void onDisconnected() {
        mConnection.mHandler.post(new DisconnectTask(this));
    }
}
