/*
 * Stand-in for the core SDK's internal class com.uc.webkit.bk (not served; the name is the
 * core's obfuscated one): b() gives the core's instance, a() its navigation side, and d() tells it
 * that no view has a url loaded.
 */
package com.uc.webkit;

public final class bk {
    private static final bk INSTANCE = new bk();
    public int idleNotices;

    public static bk b() {
        return INSTANCE;
    }

    public bk a() {
        return this;
    }

    public void d() {
        idleNotices++;
    }
}
