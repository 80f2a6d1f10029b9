/*
 * Stand-in for Chromium's CommandLine (org.chromium.base, not served; obfuscated names kept: d() is
 * the instance, b(name) a switch's value): the process's switches, kept in memory.
 */
package org.chromium.base;

import java.util.HashMap;
import java.util.Map;

public class CommandLine {

    private static final CommandLine sInstance = new CommandLine();
    private final Map<String, String> mSwitches = new HashMap<>();

    public static CommandLine getInstance() {
        return sInstance;
    }

    public static CommandLine d() {
        return sInstance;
    }

    public synchronized boolean hasSwitch(String name) {
        return mSwitches.containsKey(name);
    }

    public synchronized void appendSwitch(String name) {
        mSwitches.put(name, null);
    }

    public synchronized void appendSwitchWithValue(String name, String value) {
        mSwitches.put(name, value);
    }

    public synchronized void removeSwitch(String name) {
        mSwitches.remove(name);
    }

    public synchronized String b(String name) {
        return mSwitches.get(name);
    }
}
