/*
 * Stand-in for Chromium's MemoryMapsGroup (org.chromium.base.memory, not served; its data comes
 * from native code, which is not rebuilt). a(group) is the poll's setting (e: what a poll does,
 * "mapsgrp" or "crash_callback"; d: the delay between polls in ms), b(group) the poll's handler.
 * The native reports b() (maps group), c() (GPU) and d() (GPU image decode) are empty: no data.
 */
package org.chromium.base.memory;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class MemoryMapsGroup {

    public static class Setting {
        public String e = "";
        public long d = 60000;
    }

    private final Setting mSetting = new Setting();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Setting a(MemoryMapsGroup group) {
        return group.mSetting;
    }

    public static Handler b(MemoryMapsGroup group) {
        return group.mHandler;
    }

    /** Collects the maps group (native: nothing here). */
    public static void a(MemoryMapsGroup group, Setting setting) {
    }

    /** Hands the maps group to the crash report (native: nothing here). */
    public static void b(MemoryMapsGroup group, Setting setting) {
    }

    /** Puts the process's basic memory facts into the report (native: nothing here). */
    public static void a(MemoryMapsGroup group, JSONObject report) {
    }

    public static String b() {
        return "";
    }

    public static String c() {
        return "";
    }

    public static String d() {
        return "";
    }
}
