/*
 * Stand-in for Chromium's TraceEvent (org.chromium.base, not served; the core's obfuscated names
 * c/d kept for the scoped begin and end): there is no tracing agent here, so the events go nowhere.
 */
package org.chromium.base;

public class TraceEvent {

    public static void begin(String name) {
    }

    public static void end(String name) {
    }

    public static void c(String name) {
    }

    public static void d(String name) {
    }
}
