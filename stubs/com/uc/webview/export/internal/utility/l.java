/*
 * Stand-in for the web core SDK's string/file utility class l (obfuscated name, not served):
 * a(String) "is the text null or empty"; a(Throwable) a failure's stack as text; b(Boolean) "is
 * true"; i() "this is the app's main process"; a(context, name) and b(folder, name) the SDK's
 * folders (made when missing); b(context, path) the file at path; e(file) the name a file's copies
 * are kept under (its name, size and time); a(context, options) the core folders the options name
 * (dexFilePath with soFilePath) as setup candidates.
 */
package com.uc.webview.export.internal.utility;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ConfigEntry;

public class l {

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

    public static String a(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static boolean b(Boolean value) {
        return value != null && value;
    }

    public static boolean i() {
        Context app = android.app.ActivityThread.currentApplication();
        return app != null && app.getPackageName().equals(Application.getProcessName());
    }

    public static File a(Context context, String name) {
        File folder = new File(context.getDir("ucmsdk", Context.MODE_PRIVATE), name);
        folder.mkdirs();
        return folder;
    }

    public static File b(File folder, String name) {
        File file = new File(folder, name);
        file.mkdirs();
        return file;
    }

    public static File b(Context context, String path) {
        return new File(path);
    }

    public static String e(File file) {
        return file.getName() + "_" + file.length() + "_" + file.lastModified();
    }

    public static List<ConfigEntry> a(Context context, Map<String, Object> options) {
        List<ConfigEntry> entries = new ArrayList<>();
        Object dex = options.get("dexFilePath");
        if (dex != null) {
            Object so = options.get("soFilePath");
            entries.add(new ConfigEntry((String) dex, so != null ? (String) so : (String) dex));
        }
        return entries;
    }
}
