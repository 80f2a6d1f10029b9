/*
 * Stand-in for Chromium's SysUtils (not served): device memory facts. a() is "is this a low-end
 * device" (total memory at most 512 MB), b() the physical memory in KB, read from ActivityManager.
 */
package org.chromium.base;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;

public class SysUtils {

    public static boolean a() {
        return b() <= 512 * 1024;
    }

    public static int b() {
        ActivityManager am = (ActivityManager) ActivityThread.currentApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return (int) (info.totalMem / 1024);
    }
}
