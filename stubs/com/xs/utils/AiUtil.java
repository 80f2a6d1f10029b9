/*
 * Stand-in for the speech-evaluation SDK's com.xs.utils.AiUtil (the SDK is not served by any
 * registry): the SDK's file places. getFilesDir is the app's files folder, externalFilesDir the
 * app's external files folder (the SDK keeps its recordings in its "record" folder), and
 * getFilePathFromAssets copies an asset of the app into the files folder and answers its path.
 */
package com.xs.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AiUtil {

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * Copies assets/name to files/name (when not there yet); null when the asset can't be read.
     */
    public static String getFilePathFromAssets(Context context, String name) {
        File target = new File(getFilesDir(context), name);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e("asset " + name + ": " + e.getMessage());
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }
}
