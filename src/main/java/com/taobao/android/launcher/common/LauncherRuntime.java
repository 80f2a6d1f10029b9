/*
 * Holds one shared Launcher created when the class loads, plus two annotations kept only in
 * source.
 */
package com.taobao.android.launcher.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.Launcher;

public class LauncherRuntime {
    public static final Launcher sharedLauncher = new Launcher();

    @Retention(RetentionPolicy.SOURCE)
    public @interface LaunchType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface LauncherProcess {}
}
