/*
 * Stand-in for the web core's startup runner (com.uc.webkit, not served): post runs a startup task
 * on the main thread, postDelayed after the core's startup delay (3 s); runStage runs one of the
 * core's numbered startup stages, which here is only kept, in order, in stages.
 */
package com.uc.webkit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class StartupRunner {

    public static final List<Integer> stages = new ArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        sHandler.post(task);
    }

    public static void postDelayed(Runnable task) {
        sHandler.postDelayed(task, 3000);
    }

    public static void runStage(int stage) {
        stages.add(stage);
    }
}
