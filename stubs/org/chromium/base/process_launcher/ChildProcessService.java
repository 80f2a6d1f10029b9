/*
 * Stand-in for Chromium's ChildProcessService (org.chromium.base.process_launcher, not served;
 * obfuscated members kept: a the log tag, b the name of the process that started it, c the binding
 * browser's process name, a() "runs isolated", a(ClassLoader) the loader for the native side). Its
 * binder is an IChildProcessService that keeps what the parent sends (crash info, importance,
 * foreground state, kill) and, on setup, reports this process's pid to the parent. No native
 * child main runs.
 */
package org.chromium.base.process_launcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import java.util.List;

public abstract class ChildProcessService extends Service {

    protected String a = "ChildProcessService";
    protected String b;
    protected String c;

    private final ChildProcessServiceDelegate mDelegate;
    private ClassLoader mClassLoader;
    public Bundle crashInfo;
    public Bundle connectionBundle;
    public int importance;
    public boolean foreground;
    public boolean killed;

    private final IChildProcessService.Stub mBinder = new IChildProcessService.Stub() {
        @Override
        public boolean a() {
            return true;
        }

        @Override
        public void a(Bundle info) {
            crashInfo = info;
        }

        @Override
        public void a(Bundle args, IParentProcess parent, List<IBinder> clientInterfaces) {
            connectionBundle = args;
            mDelegate.onServiceBound(mClassLoader, args);
            parent.a(Process.myPid());
        }

        @Override
        public void a(int value) {
            importance = value;
        }

        @Override
        public void a(boolean value) {
            foreground = value;
        }

        @Override
        public void b() {
            killed = true;
            stopSelf();
        }
    };

    protected ChildProcessService(ChildProcessServiceDelegate delegate) {
        mDelegate = delegate;
    }

    protected boolean a() {
        return Process.isIsolated();
    }

    protected void a(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (mClassLoader == null) {
            mClassLoader = getClassLoader();
        }
        return mBinder;
    }
}
