/*
 * Helpers for a cache directory layout. Names become file-safe hash strings, and each name gets
 * its own subdirectory of the app cache. Files are keyed by their size and modification time under
 * that hash. The class also tests for the main thread and deletes directory trees depth-first,
 * logging each deletion.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.File;

final class CacheFileUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String hashName(String input) {
        // Example: a hash code of -123 becomes "_123", so the name has no minus sign; different
        // inputs can share a hash.
        return String.valueOf(input.hashCode()).replace('-', '_');
    }

    public static File cacheDirFor(Context context, String name) {
        Context appContext = context.getApplicationContext();
        return new File(appContext.getCacheDir(), "ucbsup_" + hashName(name));
    }

    /**
     * The result is base/<hash of name>/<size>_<lastModified>. For example, size 10 and time 5
     * give ".../10_5", so a changed file maps to a new path.
     */
    public static File versionedFile(File base, String name, long size, long lastModified) {
        String hashed = hashName(name);
        String sizeStr = String.valueOf(size);
        String modStr = String.valueOf(lastModified);
        StringBuilder sb = new StringBuilder();
        sb.append(sizeStr);
        sb.append("_");
        sb.append(modStr);
        return new File(base, hashed + "/" + sb.toString());
    }

    /**
     * Children are deleted before their parent, because File.delete removes only empty
     * directories.
     */
    public static void deleteRecursively(File file, CacheFileUtils.Logger logger) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                CacheFileUtils.deleteRecursively(child, logger);
            }
        }
        if (logger != null) {
            logger.log("UpdateService", "delete [" + file.getAbsolutePath() + "]", null);
        }
        file.delete();
    }

    public interface Logger {
        void log(String tag, String message, Throwable error);
    }
}
