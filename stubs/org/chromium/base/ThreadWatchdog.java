/*
 * Stand-in for Chromium's org.chromium.base.ThreadWatchdog as the core builds it (not served; the
 * member names are the core's obfuscated ones): g() starts watching the UI thread, h() stops.
 */
package org.chromium.base;

public final class ThreadWatchdog {
    public static boolean watching;

    public static void g() {
        watching = true;
    }

    public static void h() {
        watching = false;
    }
}
