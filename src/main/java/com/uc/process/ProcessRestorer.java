/*
 * Follows whether the app is in the foreground and passes each change to native code, recording
 * timestamps and the current state in stats first. initialize creates a single shared instance,
 * registers it with AppState and reports the current state at once, so native code starts with a
 * known state.
 */
package com.uc.process;

import android.content.Context;

import org.chromium.base.annotations.JNINamespace;

import unnamed.ServiceConfig;
import unnamed.AppState;
import unnamed.StatsReporter;
import unnamed.DebugLog;
import unnamed.ContextUtils;

/**
 * 进程恢复，监听应用前后台切换，记录状态并通知 native 层
 */
@JNINamespace("content::uc")
public class ProcessRestorer implements AppState.ForegroundListener {
    private static ProcessRestorer sInstance;

    /**
     * Returns without effect for a null context, an inactive service or an existing instance, so
     * repeat calls add no second listener.
     */
    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        if (!ServiceConfig.isServiceActive()) {
            return;
        }
        if (sInstance != null) {
            return;
        }
        sInstance = new ProcessRestorer();
        AppState.addListener(sInstance);
        sInstance.onForegroundChanged(AppState.isForeground());
    }

    private ProcessRestorer() {
        DebugLog.log("ProcessRestorer", "Construct");
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        DebugLog.log("ProcessRestorer", "App foreground changed - " + isForeground);
        if (isForeground) {
            // Visible and invisible times use separate keys, so the last entry and the last exit
            // both stay recorded, while the foreground2 key holds the latest state as true or
            // false.
            StatsReporter.put("u4-core-last-visible", ContextUtils.formatNow());
        } else {
            StatsReporter.put("u4-core-last-invisible", ContextUtils.formatNow());
        }
        StatsReporter.put("u4-core-foreground2", isForeground ? "true" : "false");
        nativeOnApplicationVisibleChanged(isForeground);
    }

    private static native void nativeOnApplicationVisibleChanged(boolean visible);
}
