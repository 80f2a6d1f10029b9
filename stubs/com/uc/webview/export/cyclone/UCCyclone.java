/*
 * Stand-in for the web core SDK's UCCyclone (com.uc.webview.export.cyclone, not served; obfuscated
 * names kept): e the log tag prefix SdkLog puts before its tags until logging is configured;
 * a(context, dexPath, zip, dir, null, deleteZip) extracts a core archive into dir unless that
 * archive (same size and time) is already there, answering whether it extracted now (a bad archive
 * fails with UCKnownException); a(size, time) and b(path) the two parts of a versioned folder name;
 * a(target, recursive, archive) deletes a file or folder and, given an archive, extracts it there
 * (installs a downloaded core).
 */
package com.uc.webview.export.cyclone;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UCCyclone {

    public static String e = "sdk.";

    private static final String DONE = ".extracted";

    public static boolean a(Context context, String dexPath, File zip, File dir, Object unused, boolean deleteZip) {
        String stamp = zip.length() + "_" + zip.lastModified();
        File done = new File(dir, DONE);
        if (stamp.equals(read(done))) {
            return false;
        }
        a(dir, true, zip);
        try (OutputStream os = new FileOutputStream(done)) {
            os.write(stamp.getBytes());
        } catch (IOException ex) {
            throw new UCKnownException(ex);
        }
        if (deleteZip) {
            zip.delete();
        }
        return true;
    }

    private static void extract(File zip, File dir) {
        dir.mkdirs();
        try (ZipFile archive = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = archive.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new UCKnownException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = archive.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException ex) {
            a(dir, true, null);
            throw new UCKnownException(ex);
        }
    }

    public static String a(long size, long time) {
        return size + "_" + time;
    }

    public static String b(String path) {
        return String.valueOf(path.hashCode()).replace('-', '_');
    }

    public static void a(File target, boolean recursive, File archive) {
        File[] children = target.listFiles();
        if (recursive && children != null) {
            for (File child : children) {
                a(child, true, null);
            }
        }
        target.delete();
        if (archive != null) {
            extract(archive, target);
        }
    }

    private static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (IOException ex) {
            return null;
        }
    }
}
