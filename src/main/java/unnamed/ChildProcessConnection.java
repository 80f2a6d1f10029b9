/*
 * Binds the browser process to a render or GPU child service, watches the bind with a timeout, and
 * retries, fails or falls back to a non-isolated process when the service is slow. start2 records
 * start times, posts a timeout task and binds through a ServiceBinding. Connection callbacks
 * arrive through ServiceCallbackAdapter, which posts a ServiceConnectedTask, and
 * onServiceConnected2 then gets the IChildProcessService, in sandbox mode through an
 * IChildProcessSetup handshake, notifies the ConnectionListener and runs any pending setup. Most
 * instance state is read and written only on the looper of mHandler, as the asserts require. mLock
 * guards the fields other threads may read, and the static sBindingStateCounts tallies binding
 * states across all connections.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.sandboxExport.IChildProcessSetup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOError;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.chromium.base.TraceEvent;
import org.chromium.base.process_launcher.ChildProcessLauncherUtils;
import org.chromium.base.process_launcher.IChildProcessService;

public class ChildProcessConnection {
    /**
     * Timeout used for non-isolated connections. Each instance registers with
     * ServiceMonitorRegistry when built, and cancelTimeoutTask unregisters it.
     */
    class BindTimeout extends ServiceTimeoutTask.BaseServiceTimeoutTask {
        /**
         * Captured when scheduleTimeout creates the task, so the elapsed time covers only this
         * attempt, unlike mFirstBindTimeMillis, which spans retries.
         */
        private final long startTimeMillis = System.currentTimeMillis();

        BindTimeout() {
            super(mIsGpu ? "GPU" : "Render");
            ServiceMonitorRegistry.register(this);
        }

        @Override
        public void onTimeout() {
            // Off the connection's looper, the check is handed to mHandler so connection state is
            // only touched on that thread, where cancelTimeout asserts it runs.
            if (!ChildProcessConnection.this.isOnLooperThread()) {
                TimeoutPostTask timeoutPostTask = new TimeoutPostTask(this);
                ChildProcessConnection.this.mHandler.post(timeoutPostTask);
            } else {
                checkTimeout();
            }
        }

        final void checkTimeout() {
            // Cancelling first clears mTimeoutTask and any pending retry before handleTimeout
            // decides what to do next.
            ChildProcessConnection.this.cancelTimeout();
            if (ChildProcessConnection.this.mConnected) {
                DebugLog.log(ChildProcessConnection.this.mWatchDogTag, "onServiceConnected done - ignore dealWithTimeout");
            } else if (ChildProcessConnection.this.mPendingServiceConnected != null) {
                DebugLog.log(ChildProcessConnection.this.mWatchDogTag, "onServiceConnected pending - ignore dealWithTimeout");
            } else {
                // Milliseconds since this task was built, cast to int; e.g. a task built at 1,000
                // and checked at 13,500 logs 12500.
                int elapsed = (int) (System.currentTimeMillis() - startTimeMillis);
                DebugLog.log(ChildProcessConnection.this.mWatchDogTag, String.format(Locale.getDefault(),
                        ".\n. No. %d timeout - elapsed time: %d\n.", ChildProcessConnection.this.mRetryCount, elapsed));
                ChildProcessConnection.this.handleTimeout();
            }
        }
    }

    /**
     * Builds the ServiceBinding used for the whole life of a connection; the constructor falls
     * back to DefaultBindingFactory when none is given.
     */
    public interface BindingFactory {
        ServiceBinding createBinding(Intent intent, int bindFlags, ServiceCallback callback);
    }

    /**
     * onClosed comes from notifyConnectionClosed, onFailed from failConnection, onConnected after
     * a completed handshake, and onFallback when an isolated connection runs past the startup
     * timeout.
     */
    public interface ConnectionListener {
        void onClosed(ChildProcessConnection childConnection);

        void onConnected();

        void onFailed();

        void onFallback(ChildProcessConnection childConnection);
    }

    public interface ServiceBinding {
        public boolean bind();
        public void unbind();
        public boolean isBound();
    }

    public interface ServiceCallback {
        public void onConnected(IBinder binder);
        public void onDisconnected();
    }

    public interface StartCallback {
        void onStarted(ChildProcessConnection connection);
    }

    /**
     * Wraps Context service binding, forwards the platform's connect and disconnect callbacks to
     * the ServiceCallback, and logs each step to the process state tracker.
     */
    static class ChildServiceConnection implements ServiceConnection, ServiceBinding {
        private boolean mBound;
        private final ServiceCallback mCallback;
        private final Context mContext;
        private final Executor mExecutor;
        private final Handler mHandler;
        private final String mLogTag;
        private final String mServiceName;
        private MultiProcessManager.ServiceProcess mStateTracker;
        private final Intent mIntent;
        private final int mFlags;  // An optional group of flags describing the type of binding.

        ChildServiceConnection(Context context, Intent intent, int flags, Handler handler,
                Executor executor, ServiceCallback callback, String serviceName, MultiProcessManager.ServiceProcess stateTracker, String logTag) {
            mContext = context;
            mIntent = intent;
            mFlags = flags;
            mCallback = callback;
            mHandler = handler;
            mExecutor = executor;
            mServiceName = serviceName;
            mStateTracker = stateTracker;
            stateTracker.setUpdatedFlag(false);
            mLogTag = buildLogTag(logTag, flags);
        }

        /**
         * BIND_IMPORTANT wins over BIND_WAIVE_PRIORITY when both bits are set, and flags with
         * neither bit read "Moderate"; e.g. flags 0x60 give "tag[Strong, 60]".
         */
        private static String buildLogTag(String tag, int flags) {
            String prioStr = (flags & Context.BIND_IMPORTANT) == Context.BIND_IMPORTANT ? "Strong" :
                    (flags & (Context.BIND_WAIVE_PRIORITY)) == Context.BIND_WAIVE_PRIORITY ?
                    "Waived" : "Moderate";
            return tag  + "[" + prioStr + ", " + Integer.toHexString(flags) + "]";
        }

        @Override
        public boolean bind() {
            // Already bound: returns true without binding a second time.
            if (mBound) {
                return true;
            }
            try {
                TraceEvent.c("ChildProcessConnection.ChildServiceConnectionImpl.bind");
                // A pending launch counts as success but leaves mBound false, so isBound reports
                // false and a later bind() checks again.
                if (mStateTracker.hasPendingLaunch()) {
                    return true;
                }
                mStateTracker.logSandboxEvent((byte) 3, mLogTag, "bindService - " + ContextUtils.describeContext(mContext));
                boolean bound = ServiceBinder.bind(mContext, mIntent, this, mFlags, mHandler);
                // mBound mirrors the bind result, so a failed bind leaves it false and the next
                // call tries again.
                mBound = bound;
                if (bound) {
                    mStateTracker.logSandboxEvent((byte) 4, mLogTag, "bindService success");
                }
            } finally {
                // The finally block ends the trace section even if the bind throws.
                TraceEvent.d("ChildProcessConnection.ChildServiceConnectionImpl.bind");
            }
            return mBound;
        }

        @Override
        public void unbind() {
            // A no-op when not bound. Exceptions from unbindService are swallowed and mBound is
            // cleared in any case, so repeated calls stay harmless.
            if (mBound) {
                mStateTracker.logSandboxEvent((byte) 20, mLogTag, "unbindService");
                try {
                    mContext.unbindService(this);
                } catch (Throwable e) {}
                mBound = false;
            }
        }

        @Override
        public boolean isBound() {
            return mBound;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mStateTracker.logSandboxEvent((byte) 7,
                    mLogTag, "onServiceConnected - " + ProcessUtils.getProcessName() + ", " + className);
            mCallback.onConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mStateTracker.logSandboxEvent((byte) 21,
                    mLogTag, "onServiceDisconnected - " + ProcessUtils.getProcessName() + ", " + className);
            mCallback.onDisconnected();
        }
    }

    /**
     * Timeout used for isolated connections. It measures from the very first bind across retries
     * and keeps retrying until that total passes ServiceConfig.startupTimeout, then falls back to
     * a non-isolated process.
     */
    class FirstBindTimeout implements ServiceTimeoutTask {
        private boolean mTimedOut;

        private FirstBindTimeout() {}

        @Override
        public boolean isTimeoutHandled() {
            return mTimedOut;
        }

        @Override
        public void run() {
            onTimeout();
        }

        @Override
        public void onTimeout() {
            // The service already answered and its task is queued, so this timeout is dropped and
            // the connection is left alone.
            if (ChildProcessConnection.this.mPendingServiceConnected != null) {
                DebugLog.log(ChildProcessConnection.this.mWatchDogTag, "onServiceConnected pending - ignore timeout event");
                return;
            }
            assert !ChildProcessConnection.this.mConnected;
            // The task has fired, so the field is cleared before a retry or fallback is scheduled.
            ChildProcessConnection.this.mTimeoutTask = null;
            ChildProcessConnection.this.getConnectionLog().recordEvent((byte) 28);
            // Time since the first start2, not since this attempt; e.g. with startupTimeout 5000,
            // a check at 5003 ms falls back, while one at 5000 ms or less retries.
            int elapsed = (int) (System.currentTimeMillis() - ChildProcessConnection.this.mFirstBindTimeMillis);
            String str = ChildProcessConnection.this.mWatchDogTag;
            Locale locale = Locale.getDefault();
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(ChildProcessConnection.this.mRetryCount);
            objArr[1] = Integer.valueOf(elapsed);
            DebugLog.log(str, String.format(locale, "%d timeout - elapsed time since first bind: %d", objArr));
            if (elapsed > ServiceConfig.startupTimeout) {
                // Marks the timeout handled before the process mode is recorded and the fallback
                // runs; the mode code chosen depends on whether the privileged sandbox is allowed.
                this.mTimedOut = true;
                MultiProcessManager.setProcessMode(0, !ChildProcessLauncherUtils.isPrivilegedSandboxAllowed() ? 11 : 1);
                ChildProcessConnection.this.fallbackToNonIsolated();
                return;
            }
            ChildProcessConnection.this.scheduleRetry();
        }
    }

    /**
     * Restarts binding after scheduleRetry has released the old binding.
     */
    class RetryTask implements Runnable {
        private RetryTask() {}

        @Override
        public void run() {
            // Cleared first so that connected callbacks are no longer ignored as "retry pending"
            // once the new attempt starts.
            ChildProcessConnection.this.mRetryTask = null;
            // A null listener means the connection was closed or failed in the meantime, so no new
            // attempt is made.
            if (ChildProcessConnection.this.mCallback != null) {
                ChildProcessConnection.this.getConnectionLog().recordEvent((byte) 29);
                DebugLog.log(ChildProcessConnection.this.mWatchDogTag, "retry...");
                ChildProcessConnection.this.start2(true, ChildProcessConnection.this.mCallback);
            }
        }
    }

    /**
     * Posted by ServiceCallbackAdapter. While it is stored in mPendingServiceConnected, both
     * timeout tasks know a connection is in flight and hold off.
     */
    class ServiceConnectedTask implements Runnable {
        final IBinder binder;

        ServiceConnectedTask(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public void run() {
            ChildProcessConnection.this.onServiceConnected2(this.binder);
            // Cleared only after onServiceConnected2 returns, so a timeout check that runs before
            // this point still sees the connection as pending.
            ChildProcessConnection.this.mPendingServiceConnected = null;
        }
    }

    /**
     * Extras and binders handed to the service's setup call in doConnectionSetup.
     */
    static class SetupParams {
        Bundle extras;
        List<IBinder> binders;
    }

    /**
     * Counts constructed connections to number the log tags, starting at 1.
     */
    private static int sConnectionCount;
    /**
     * Set once by handleDisconnect; afterwards onServiceConnected2 ignores any connection.
     */
    boolean mDisconnected;
    private boolean mBound;
    private Bundle mExtras;
    /**
     * Zero until setPid is called.
     */
    private int mPid;
    private ComponentName mServiceName;
    private StartCallback mStartCallback;
    /**
     * True from releaseService until the next successful bind; it forces mBindingState to 0.
     */
    private boolean mStopping;
    private long mStartTimeMillis;
    /**
     * Set by the first start2 only and kept across retries, so FirstBindTimeout measures total
     * startup time.
     */
    private long mFirstBindTimeMillis;
    /**
     * Cleared by notifyConnectionClosed. Several paths treat null as closed or failed and stop
     * acting.
     */
    private ConnectionListener mCallback;
    private IChildProcessService mService;
    private boolean mBindToCaller;
    /**
     * Set on the first accepted connection and never reset here, so connections after a retry only
     * log and skip the handshake.
     */
    private boolean mConnected;
    private IChildProcessSetup setupService;
    /**
     * Set once the service is usable; doConnectionSetup asserts it.
     */
    private boolean mReadyToSetup;
    private SetupParams mSetupParams;
    private boolean mKilled;
    private MemoryPressureListener mImportanceCallback;
    private boolean mIsGpu;
    private boolean mIsIsolated;
    private boolean mEnableSeccomp;
    private Context mContext;

    private AppState.ForegroundListener mForegroundListener;
    private boolean mBackground;
    private boolean mTrackStats;
    /**
     * Raised by each scheduleRetry; it appears in the watchdog logs and is compared in
     * handleTimeout.
     */
    private int mRetryCount;
    /**
     * The posted timeout task, or null when no timeout is pending.
     */
    ServiceTimeoutTask mTimeoutTask;
    Runnable mRetryTask;
    Runnable mPendingServiceConnected;

    /**
     * 0 while stopped and 3 while bound; used as an index into sBindingStateCounts.
     */
    private int mBindingState;
    private int mLastBindingState;
    private int[] mBindingStateCopy;
    /**
     * Number of connections in each binding state across all instances. Slot 0 is never counted,
     * and updates happen under the array's own lock.
     */
    private static final int[] sBindingStateCounts = new int[4];
    private final ServiceBinding mBinding;
    private Runnable mBindFailureTask;
    /**
     * Guards mKilled, mLastBindingState and mBindingStateCopy, the fields written here for readers
     * outside the handler thread.
     */
    private final Object mLock;

    String mLogTag = "ChildProcessConn";
    String mWatchDogTag = "ChildProcessConn.WatchDog";

    final Handler mHandler;
    final Executor mExecutor;

    /**
     * Must run on a thread with a Looper: the no-argument Handler takes the current thread's
     * looper, which becomes the thread every later call is asserted on.
     */
    private ChildProcessConnection(boolean isolated, boolean enableSeccomp, boolean trackStats, boolean isGpu, Context context, final ComponentName serviceName, boolean bindToCaller, boolean ignoreVisibility, Bundle extras, BindingFactory bindingFactory) {
        mLock = new Object();
        mBindFailureTask = new BindFailureTask(this);

        mIsGpu = isGpu;
        mTrackStats = trackStats;
        mIsIsolated = isolated;
        mEnableSeccomp = enableSeccomp;
        // Runs after mIsGpu, mIsIsolated and mEnableSeccomp are set, because the tag is built from
        // them.
        initLogTags(serviceName);

        mHandler = new Handler();
        // Runnables given to this executor run on the connection's looper.
        mExecutor = executor -> mHandler.post(executor);

        assert isOnLooperThread();
        mServiceName = serviceName;
        mExtras = extras != null ? extras : new Bundle();
        // When the caller passes a bundle, mExtras is that same bundle, so bind_to_caller also
        // reaches the intent below. With null extras the flag lives only in a fresh bundle, and
        // the intent gets no caller extras.
        mExtras.putBoolean("org.chromium.base.process_launcher.extra.bind_to_caller", bindToCaller);
        mBindToCaller = bindToCaller;
        if (bindingFactory == null) {
            bindingFactory = new DefaultBindingFactory(this, context);
        }
        ServiceCallback callback = new ServiceCallbackAdapter(this);
        Intent intent = new Intent();
        intent.setComponent(serviceName);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // mContext must be set before addIntentExtras, which reads the application info from it
        // when the sandbox is enabled.
        mContext = context;
        addIntentExtras(intent);
        // The bind flags depend on API level 24 or higher together with ignoreVisibility; below
        // API 24, ignoreVisibility has no effect.
        this.mBinding = bindingFactory.createBinding(intent, (Build.VERSION.SDK_INT < 24 || !ignoreVisibility) ? 65 : -2147483583, callback);
    }

    public ChildProcessConnection(boolean isolated, boolean enableSeccomp, boolean trackStats, boolean isGpu, Context context, ComponentName serviceName, boolean bindToCaller, boolean ignoreVisibility, Bundle extras) {
        this(isolated, enableSeccomp, trackStats, isGpu, context, serviceName, bindToCaller, ignoreVisibility, extras, null);
    }

    private void initLogTags(ComponentName componentName) {
        // The counter is pre-incremented, so the tags read e.g. "[GPU]ChildProcessConn@1",
        // "[Render.NS]ChildProcessConn@2" for non-isolated with seccomp, and
        // "[Render.I]ChildProcessConn@3" for isolated.
        this.mLogTag = (mIsGpu ? "[GPU" : (!this.mIsIsolated ? "[Render.N" + (this.mEnableSeccomp ? 'S' : 'N') : "[Render.I")) + "]ChildProcessConn@" + (++sConnectionCount);
        this.mWatchDogTag = this.mLogTag + ".WatchDog";
    }

    /**
     * Only returns the service component; the actual binding happens in start2.
     */
    public final ComponentName bind() {
        assert isOnLooperThread();
        return this.mServiceName;
    }

    /**
     * Stops the watchdog, releases the binding and notifies the listener's onClosed, which fires
     * at most once because mCallback is cleared first.
     */
    public void unbind() {
        assert isOnLooperThread();
        getConnectionLog().logSandboxEvent((byte) 33, this.mLogTag,"stop - pid " + this.mPid);
        cancelTimeout();
        releaseService();
        notifyConnectionClosed();
    }

    public void kill() {
        getConnectionLog().logSandboxEvent((byte) 34, this.mLogTag, "kill - pid " + this.mPid);
        assert isOnLooperThread();
        // Captured before releaseService nulls mService, so the b() call still reaches the child
        // service; a RemoteException is ignored because the connection is being torn down anyway.
        IChildProcessService service = this.mService;
        cancelTimeout();
        releaseService();
        if (service != null) {
            try {
                service.b();
            } catch (RemoteException e) {

            }
        }
        synchronized (this.mLock) {
            this.mKilled = true;
        }
        notifyConnectionClosed();
    }

    private void onServiceConnected2(IBinder iBinder) {
        assert isOnLooperThread();
        // The connection arrived, so the watchdog stops before any early return below.
        cancelTimeout();
        if (this.mDisconnected) {
            DebugLog.log(this.mLogTag, "service disconnected, ignore CONNECTED_B");
        } else if (this.mRetryTask != null) {
            DebugLog.log(this.mWatchDogTag, "retry pending, ignore onServiceConnected B");
        } else if (this.mCallback == null) {
            DebugLog.log(this.mWatchDogTag, "fallbackToSingleProcess state, ignore onServiceConnected B");
        } else {
            MultiProcessManager.ServiceProcess connectionLog = getConnectionLog();
            connectionLog.logSandboxEvent((byte) 8, this.mLogTag, "had connected " + this.mConnected + ", " + this.mServiceName.getClassName() + ", pid = " + this.mPid);
            // Only the first accepted connection runs the handshake.
            if (!this.mConnected) {
                try {
                    TraceEvent.c("ChildProcessConnection.ChildServiceConnection.onServiceConnected");
                    this.mConnected = true;
                    // In sandbox mode the first binder is an IChildProcessSetup.
                    // preSetupConnection receives the bundle of file descriptors and returns the
                    // real service binder.
                    if (ChildProcessLauncherUtils.isSandboxEnabled()) {
                        this.setupService = IChildProcessSetup.Stub.asInterface(iBinder);
                        IBinder service = null;
                        // A PreStartupConnection binding supplies its intent extras as the base
                        // bundle for the setup info.
                        Bundle extenalPreSetupInfo = (this.mBinding instanceof PreStartupConnection) ? ((PreStartupConnection) this.mBinding).serviceIntent.getExtras() : null;
                        Bundle extenalPreSetupInfo2;
                        try {
                            // prepareSetup failures, such as an unopenable file, are recorded and
                            // rethrown; mConnected is already true, so no later connection retries
                            // the handshake.
                            extenalPreSetupInfo2 = prepareSetup(extenalPreSetupInfo);
                        } catch (Throwable th2) {
                            connectionLog.recordSandboxError((byte) 10, this.mLogTag, th2);
                            throw th2;
                        }
                        try {
                            connectionLog.recordEvent((byte) 11);
                            service = this.setupService.preSetupConnection(extenalPreSetupInfo2);
                            if (service != null) {
                                connectionLog.recordEvent((byte) 9);
                            }
                        } catch (RemoteException e) {
                            connectionLog.logSandboxError((byte) 12, this.mLogTag, "preSetupConnection", e);
                        } catch (Throwable th) {
                            connectionLog.logSandboxError((byte) 13, this.mLogTag, "preSetupConnection", th);
                        }
                        // The local descriptors are closed whatever the outcome of
                        // preSetupConnection.
                        closeSetupFds(extenalPreSetupInfo2);
                        if (service == null) {
                            // A missing service binder fails the connection: failConnection
                            // unbinds, closes the listener and reports onFailed.
                            failConnection(54);
                            return;
                        }
                        this.mService = IChildProcessService.Stub.a(service);
                    } else {
                        this.mService = IChildProcessService.Stub.a(iBinder);
                        // Only isolated or seccomp children receive the crash descriptor here; if
                        // addCrashFd finds none, nothing is sent.
                        if (this.mIsIsolated || this.mEnableSeccomp) {
                            Bundle bundle = new Bundle();
                            if (addCrashFd(bundle)) {
                                try {
                                    connectionLog.recordEvent((byte) 14);
                                    this.mService.a(bundle);
                                } catch (RemoteException e2) {
                                    connectionLog.recordSandboxError((byte) 15, this.mLogTag, e2);
                                }
                            }
                        }
                        connectionLog.recordEvent((byte) 9);
                    }
                    // With bindToCaller, the service must confirm through a(). Both a false result
                    // and an exception fail the connection with reason 53.
                    if (this.mBindToCaller) {
                        boolean connectedFromApp = false;
                        try {
                            connectionLog.recordEvent((byte) 16);
                            connectedFromApp = this.mService.a();
                        } catch (RemoteException e3) {
                            connectionLog.recordSandboxError((byte) 18, this.mLogTag, e3);
                        } catch (Throwable th3) {
                            connectionLog.recordSandboxError((byte) 19, this.mLogTag, th3);
                        }
                        if (!connectedFromApp) {
                            failConnection(53);
                            return;
                        }
                    }
                    connectionLog.recordEvent((byte) 17);
                    DebugLog.log(this.mLogTag, "ChildProcessConnection onServiceConnected ucmLog.");
                    if (this.mCallback != null) {
                        this.mCallback.onConnected();
                    }
                    this.mReadyToSetup = true;
                    // The importance callback is registered only once per live service. It is
                    // registered through ThreadPoster and posts each importance back onto
                    // mHandler, and releaseService removes it.
                    if (this.mImportanceCallback == null) {
                        MemoryPressureListener importanceCallback = importance -> postImportance(importance);
                        ThreadPoster.post(() -> ImportanceRegistry.register(importanceCallback));
                        this.mImportanceCallback = importanceCallback;
                    }
                    // Setup parameters that arrived before the service was ready are sent now.
                    if (this.mSetupParams != null) {
                        doConnectionSetup();
                        DebugLog.log(this.mLogTag, "[orr] ChildProcessConnection after doConnectionSetup ucmLog.");
                    }
                } finally {
                    TraceEvent.d("ChildProcessConnection.ChildServiceConnection.onServiceConnected");
                }
            }
        }
    }

    final void handleDisconnect() {
        assert isOnLooperThread();
        // Guarded so a second disconnect does nothing. unbind closes the listener, and a waiting
        // start callback receives null.
        if (!this.mDisconnected) {
            this.mDisconnected = true;
            getConnectionLog().logSandboxEvent((byte) 22, this.mLogTag, "pid = " + this.mPid + ", " + this.mServiceName.getClassName());
            unbind();
            if (this.mStartCallback != null) {
                this.mStartCallback.onStarted(null);
                this.mStartCallback = null;
            }
        }
    }

    final void setPid(int pid) {
        this.mPid = pid;
        // The start callback is one-shot: it receives this connection once and is then cleared.
        assert pid != 0 : "Child service claims to be run by a process of pid=0.";
        if (this.mStartCallback != null) {
            this.mStartCallback.onStarted(this);
        }
        this.mStartCallback = null;
    }

    private void doConnectionSetup() {
        try {
            TraceEvent.c("ChildProcessConnection.doConnectionSetup");
            assert this.mReadyToSetup && this.mService != null;
            assert this.mSetupParams != null;
            SetupCallback2 parentCallback = new SetupCallback2(this);
            try {
                getConnectionLog().recordEvent((byte) 23);
                // Sends the extras, a SetupCallback2 for replies and the binders; the foreground
                // listener is registered only after this call succeeds.
                this.mService.a(this.mSetupParams.extras, parentCallback, this.mSetupParams.binders);
                registerForegroundListener();
                getConnectionLog().recordEvent((byte) 24);
            } catch (RemoteException e) {
                // A RemoteException is recorded and mSetupParams is still cleared. Any other
                // throwable is rethrown before that line, so the parameters stay set.
                getConnectionLog().recordSandboxError((byte) 26, this.mLogTag, e);
            } catch (Throwable th) {
                getConnectionLog().recordSandboxError((byte) 27, this.mLogTag, th);
                throw th;
            }
            this.mSetupParams = null;
        } finally {
            TraceEvent.d("ChildProcessConnection.doConnectionSetup");
        }
    }

    /**
     * foreground is only logged. A bind that fails returns false without touching mStopping or the
     * binding state.
     */
    private boolean bind(boolean foreground) {
        assert isOnLooperThread();
        if (this.mBound) {
            return true;
        }
        DebugLog.log(this.mLogTag, "bind - strong: " + foreground + ", " + this.mServiceName.getClassName() + ", " + ProcessUtils.getProcessName() + "...");
        this.mBound = this.mBinding.bind();
        if (!this.mBound) {
            return false;
        }
        this.mStopping = false;
        updateBindingState();
        return true;
    }

    /**
     * Can be called repeatedly: the listeners are null-checked, unbinding an unbound binding does
     * nothing, and the state stays 0.
     */
    protected void releaseService() {
        assert isOnLooperThread();
        if (this.mForegroundListener != null) {
            AppState.unregister(this.mForegroundListener);
            this.mForegroundListener = null;
        }
        this.mService = null;
        // mStopping is set before updateBindingState, so the state drops to 0 and the global count
        // for the old state is decremented.
        this.mStopping = true;
        this.mBinding.unbind();
        this.mBound = false;
        updateBindingState();
        getConnectionLog().logSandboxEvent((byte) 40, this.mLogTag, "stop service: " + this.mServiceName.getClassName() + ", mPid = " + this.mPid);
        int[] binding_state_copy;
        // The global counts are copied under their own lock and published under mLock, so the two
        // locks are never held together.
        synchronized (sBindingStateCounts) {
            binding_state_copy = Arrays.copyOf(sBindingStateCounts, 4);
        }
        synchronized (this.mLock) {
            this.mBindingStateCopy = binding_state_copy;
        }
        if (this.mImportanceCallback != null) {
            MemoryPressureListener temp = this.mImportanceCallback;
            ThreadPoster.post(() -> ImportanceRegistry.unregister(temp));
            this.mImportanceCallback = null;
        }
    }

    /**
     * Example: bound (3) then stopped gives 0, so counts[3] drops by one; a later bind sets 3 and
     * counts[3] rises again. Not stopping and not bound leaves the state unchanged.
     */
    private void updateBindingState() {
        int oldState = this.mBindingState;
        if (this.mStopping) {
            this.mBindingState = 0;
        } else if (this.mBinding.isBound()) {
            this.mBindingState = 3;
        }
        if (this.mBindingState != oldState) {
            DebugLog.log(this.mLogTag, "bindingState changed - " + this.mBindingState + " <- " + oldState);
            synchronized (sBindingStateCounts) {
                if (oldState != 0) {
                    assert sBindingStateCounts[oldState] > 0;
                    sBindingStateCounts[oldState]--;
                }
                if (this.mBindingState != 0) {
                    sBindingStateCounts[this.mBindingState]++;
                }
            }
        }
        // While stopping, mLastBindingState keeps the last live state rather than 0.
        if (!this.mStopping) {
            synchronized (this.mLock) {
                this.mLastBindingState = this.mBindingState;
            }
        }
    }

    final void notifyConnectionClosed() {
        if (this.mCallback != null) {
            ConnectionListener listener = this.mCallback;
            // Cleared before the call, so a listener that re-enters unbind or kill is not notified
            // twice.
            this.mCallback = null;
            listener.onClosed(this);
        }
    }

    private boolean isOnLooperThread() {
        return this.mHandler.getLooper() == Looper.myLooper();
    }

    /**
     * Importance can arrive on another thread, so it is forwarded to the connection's looper.
     */
    private void postImportance(int importance) {
        this.mHandler.post(() -> sendImportance(importance));
    }

    private void sendImportance(int importance) {
        // mService is null after releaseService, so importance sent after that is dropped.
        IChildProcessService service = this.mService;
        if (service != null) {
            try {
                service.a(importance);
            } catch (RemoteException e) {

            }
        }
    }

    private static Handler sBinderHandler;

    /**
     * Lazily creates one "sandbox.binder" HandlerThread shared by all connections;
     * DefaultBindingFactory uses it for binding callbacks on API 24 and above.
     */
    static Handler getBinderHandler() {
        if (sBinderHandler == null) {
            HandlerThread runable = new HandlerThread("sandbox.binder");
            runable.start();
            sBinderHandler = new Handler(runable.getLooper());
        }
        return sBinderHandler;
    }

    /**
     * GPU connections log to process slot 1; render connections use slot 0, created on demand with
     * mTrackStats.
     */
    public MultiProcessManager.ServiceProcess getConnectionLog() {
        if (mIsGpu) {
            return MultiProcessManager.getProcess(1);
        }
        return MultiProcessManager.obtainProcess(0, mTrackStats);
    }

    private void addIntentExtras(Intent intent) {
        if (mIsGpu) {
            intent.putExtra("org.chromium.base.process_launcher.proc_type", "GPU");
            intent.putExtra("org.chromium.base.process_launcher.gpu_proc_init_timeout",
                    ServiceConfig.getGpuProcInitTimeout());
        } else {
            intent.putExtra("org.chromium.base.process_launcher.enable.seccomp", mEnableSeccomp);
            intent.putExtra("org.chromium.base.process_launcher.proc_type", "Render");
        }
        intent.putExtra("org.chromium.base.process_launcher.browser_proc_name", ProcessUtils.getProcessName());
        intent.putExtra("org.chromium.base.process_launcher.browser_proc_pid", android.os.Process.myPid());
        intent.putExtra("info.sdk.version", "3.22.1.71_201206155404");
        intent.putExtra("info.core.version", "4.0.0.1");
        // Reading the library-name config is wrapped in a catch-all, so a failure just omits
        // "info.core.libs".
        try {
            if (ChromiumConfig.webViewLibraryNames != null && ChromiumConfig.webViewLibraryNames.length > 0) {
                intent.putExtra("info.core.libs", ChromiumConfig.webViewLibraryNames);
            }
        } catch (Throwable th) {
        }
        // In sandbox mode the child gets the dex, odex and native library paths plus the app's
        // source directory; "source.dir.prior" is added only above API 23.
        if (ChildProcessLauncherUtils.isSandboxEnabled()) {
            intent.putExtra("dex.path", ChildProcessLauncherUtils.getDexPath());
            intent.putExtra("odex.path", ChildProcessLauncherUtils.getOdexPath());
            intent.putExtra("lib.path", ChildProcessLauncherUtils.getNativeLibraryDir());
            if (Build.VERSION.SDK_INT > 23) {
                intent.putExtra("source.dir.prior",
                        mContext.getApplicationInfo().nativeLibraryDir + "/libservicefakedex.so");
            }
            intent.putExtra("source.dir", mContext.getApplicationInfo().sourceDir);
            DebugLog.log(this.mLogTag,
                    "addIntentExtras, " + ChildProcessLauncherUtils.getDexPath() + ", " + ChildProcessLauncherUtils.getOdexPath() +
                    ", " +  ChildProcessLauncherUtils.getNativeLibraryDir());
        }
    }

    /**
     * An empty path gives null. An open failure is logged and thrown as an unchecked IOError
     * wrapping FileNotFoundException, which aborts prepareSetup.
     */
    private ParcelFileDescriptor openFile(String filePath) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Throwable th) {
            String msg = "open file failure(" + filePath + "): " + th;
            DebugLog.log(this.mLogTag, msg);
            throw new IOError(new FileNotFoundException(msg));
        }
        return parcelFileDescriptor;
    }

    private Bundle prepareSetup(Bundle bundle) {
        ParcelFileDescriptor dexFileDescriptor;
        String dexPath = ChildProcessLauncherUtils.getDexPath();
        String odexPath = ChildProcessLauncherUtils.getOdexPath();
        // The odex directory is created if it is missing; a failed or throwing mkdirs becomes an
        // IOError naming the path.
        if (!TextUtils.isEmpty(odexPath)) {
            String error = null;
            try {
                File file = new File(odexPath);
                if (!file.exists()) {
                    DebugLog.log(this.mLogTag, "mkdir - " + odexPath);
                    if (!file.mkdirs()) {
                        error = "mkdir failure";
                    }
                }
            } catch (Throwable th) {
                error = "mkdir exception " + th;
            }
            if (error != null) {
                error = error + " - " + odexPath;
                DebugLog.log(this.mLogTag, error);
                throw new IOError(new IOException(error));
            }
        }
        ChildProcessLauncherUtils.checkPathsExistStrict(this.mLogTag, dexPath, odexPath, ChildProcessLauncherUtils.getNativeLibraryDir(), true);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Only isolated children get open descriptors for the dex and native libraries;
        // non-isolated ones get just the crash descriptor.
        if (this.mIsIsolated) {
            if (TextUtils.isEmpty(dexPath)) {
                dexFileDescriptor = null;
            } else {
                dexFileDescriptor = openFile(dexPath);
            }
            ParcelFileDescriptor[] libFileDescriptors;
            // With private libraries there is one descriptor per configured library name, in
            // config order; otherwise there is a single descriptor for the base library.
            if (ChildProcessLauncherUtils.containsPrivateLibrary()) {
                libFileDescriptors = new ParcelFileDescriptor[ChromiumConfig.webViewLibraryNames.length];
                for (int i = 0; i < libFileDescriptors.length; i++) {
                    libFileDescriptors[i] = openFile(ChildProcessLauncherUtils.getLibraryPath(mContext, ChromiumConfig.webViewLibraryNames[i]));
                }
            } else {
                libFileDescriptors = new ParcelFileDescriptor[]{openFile(ChildProcessLauncherUtils.getLibraryPath(mContext, ChildProcessLauncherUtils.getLibraryBaseName()))};
            }
            bundle.putParcelable("dex.fd", dexFileDescriptor);
            bundle.putParcelableArray("lib.fd", libFileDescriptors);
            Log2.log(4, this.mLogTag, "getExtenalPreSetupInfo, dex.fd: " + dexFileDescriptor + ", lib.fd len: " + libFileDescriptors.length, null);
        }
        addCrashFd(bundle);
        return bundle;
    }

    /**
     * Only isolated bundles carry the dex and library descriptors; the crash descriptor is not
     * closed here.
     */
    private void closeSetupFds(Bundle bundle) {
        if (!this.mIsIsolated) {
            return;
        }
        closeQuietly(bundle.getParcelable("dex.fd"));
        Parcelable[] libFileDescriptors = bundle.getParcelableArray("lib.fd");
        if (libFileDescriptors != null) {
            for (Parcelable fd : libFileDescriptors) {
                closeQuietly(fd);
            }
        }
    }

    private static void closeQuietly(Parcelable parcelable) {
        // Null entries and non-descriptor parcelables fail the instanceof check and are skipped.
        if (parcelable instanceof ParcelFileDescriptor) {
            try {
                ((ParcelFileDescriptor) parcelable).close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Fetches a crash-reporting descriptor by reflection: it gets the singleton, then tries
     * getHostFd and falls back to getIsolatedHostFd. Any exception is reported and yields false;
     * true means "crash.fd" was added.
     */
    private boolean addCrashFd(Bundle bundle) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            Class<?> cls = Class.forName("com.uc.crashsdk.export.CrashApi");
            if (cls != null) {
                Object invoke = cls.getDeclaredMethod("getInstance").invoke(null);
                if (invoke != null) {
                    Method declaredMethod;
                    try {
                        declaredMethod = cls.getDeclaredMethod("getHostFd");
                    } catch (Exception e) {
                        declaredMethod = cls.getDeclaredMethod("getIsolatedHostFd");
                    }
                    Object invoke2 = declaredMethod.invoke(invoke);
                    if (invoke2 instanceof ParcelFileDescriptor) {
                        parcelFileDescriptor = (ParcelFileDescriptor) invoke2;
                    }
                }
            }
        } catch (Exception e2) {
            CrashReporter.report(e2);
        }
        if (parcelFileDescriptor != null) {
            bundle.putParcelable("crash.fd", parcelFileDescriptor);
            DebugLog.log(this.mLogTag, "crash.fd: " + parcelFileDescriptor);
            return true;
        }
        return false;
    }

    public void start2(boolean foreground, ConnectionListener connectionListener) {
        try {
            TraceEvent.c("ChildProcessConnection.start");
            assert isOnLooperThread();
            // Setup must not be queued before start.
            assert this.mSetupParams == null : "setupConnection() called before start() in ChildProcessConnection.";
            DebugLog.log(this.mLogTag, "start");
            this.mCallback = connectionListener;
            this.mStartTimeMillis = System.currentTimeMillis();
            // Kept from the first call only, so retries keep measuring from the original start.
            if (this.mFirstBindTimeMillis == 0) {
                this.mFirstBindTimeMillis = this.mStartTimeMillis;
            }
            // The timeout is posted before binding, so a bind that never answers is still watched.
            scheduleTimeout();
            if (!bind(foreground)) {
                // A failed bind is reported asynchronously through the posted failure task, not
                // from inside start2.
                this.mHandler.post(this.mBindFailureTask);
            }
        } finally {
            TraceEvent.d("ChildProcessConnection.start");
        }
    }

    private void scheduleTimeout() {
        assert isOnLooperThread();
        // Any existing timeout is replaced; the log says "reset" in that case and "start"
        // otherwise.
        boolean update = this.mTimeoutTask != null;
        cancelTimeoutTask();
        int timeout = getTimeout();
        if (update) {
            DebugLog.log(this.mWatchDogTag, "reset - timeout/retry = " + timeout + "/" + this.mRetryCount);
        } else {
            DebugLog.log(this.mWatchDogTag, "start - timeout/retry = " + timeout + "/" + this.mRetryCount);
        }
        this.mTimeoutTask = createTimeoutTask();
        this.mHandler.postDelayed(this.mTimeoutTask, timeout);
    }

    private ServiceTimeoutTask createTimeoutTask() {
        if (this.mIsIsolated) {
            return new FirstBindTimeout();
        }
        return new BindTimeout();
    }

    private void handleTimeout() {
        // Retries only while mRetryCount is negative. Otherwise it records the timeout and, unless
        // fallback is disabled, fails with reason 52.
        if (this.mRetryCount < 0) {
            scheduleRetry();
            return;
        }
        getConnectionLog().recordEvent((byte) 5);
        if (!ServiceConfig.disableFallback) {
            failConnection(52);
        }
    }

    final void failConnection(int exitReason) {
        ConnectionListener listener = this.mCallback;
        // Only the first failure acts, because unbind clears mCallback. The listener therefore
        // gets onClosed from unbind before onFailed.
        if (listener != null) {
            getConnectionLog().setExitReason(exitReason);
            cancelRetry();
            unbind();
            listener.onFailed();
        }
    }

    /**
     * GPU connections always use startupTimeoutLimit. Otherwise 28000 ms applies when fallback is
     * disabled, then startupTimeout for isolated connections and startupTimeoutLimit for the rest.
     */
    private int getTimeout() {
        if (mIsGpu) {
            return ServiceConfig.startupTimeoutLimit;
        }
        if (ServiceConfig.disableFallback) {
            return 28000;
        }
        if (this.mIsIsolated) {
            return ServiceConfig.startupTimeout;
        }
        return ServiceConfig.startupTimeoutLimit;
    }

    /**
     * Releases the current binding and posts a RetryTask right away with no delay; the listener is
     * kept so RetryTask can call start2 with it.
     */
    private void scheduleRetry() {
        cancelRetry();
        releaseService();
        this.mRetryCount++;
        this.mRetryTask = new RetryTask();
        this.mHandler.post(this.mRetryTask);
    }

    private void cancelRetry() {
        if (this.mRetryTask != null) {
            this.mHandler.removeCallbacks(this.mRetryTask);
            this.mRetryTask = null;
            DebugLog.log(this.mWatchDogTag, "cancel retry");
        }
    }

    final void cancelTimeout() {
        assert isOnLooperThread();
        if (this.mTimeoutTask != null) {
            DebugLog.log(this.mWatchDogTag, "cancel");
            cancelTimeoutTask();
        }
    }

    /**
     * Also cancels any pending retry, so scheduling a new timeout drops a retry not yet run.
     */
    private void cancelTimeoutTask() {
        if (this.mTimeoutTask != null) {
            ServiceMonitorRegistry.unregister(this.mTimeoutTask);
            this.mHandler.removeCallbacks(this.mTimeoutTask);
            this.mTimeoutTask = null;
            cancelRetry();
        }
    }

    private void fallbackToNonIsolated() {
        assert this.mIsIsolated;
        DebugLog.log(this.mLogTag, "fallbackToNonIsolatedTemporarily");
        // Resets the sandbox-ready state and tells the listener to fall back. The binding is
        // released afterwards, and mCallback is left set.
        ChildProcessLauncherUtils.resetSandboxedReady();
        if (this.mCallback != null) {
            this.mCallback.onFallback(this);
        }
        releaseService();
    }

    private void registerForegroundListener() {
        if (this.mForegroundListener == null) {
            this.mForegroundListener = new ForegroundBridge();
            AppState.register(this.mForegroundListener);
        }
        // Setting mBackground to the opposite of the current state forces setBackground to send
        // it; e.g. in foreground mBackground becomes false, and setBackground(true) sends true and
        // stores it.
        boolean isForeground = AppState.isForeground();
        this.mBackground = !isForeground;
        setBackground(isForeground);
    }

    private void setBackground(boolean foreground) {
        // mBackground holds the last value sent. With no service nothing is stored, so the next
        // change tries again; exceptions from the call are ignored.
        if (this.mBackground != foreground) {
            IChildProcessService service = this.mService;
            if (service != null) {
                this.mBackground = foreground;
                try {
                    service.a(foreground);
                } catch (Throwable th) {
                }
            }
        }
    }

    class ForegroundBridge implements AppState.ForegroundListener {
        private ForegroundBridge() {
        }

        @Override
        public void onForegroundChanged(boolean isForeground) {
            // Foreground changes are re-posted to the connection's looper before reaching the
            // service.
            ChildProcessConnection.this.mHandler.post(() -> setBackground(isForeground));
        }
    }

}
