/*
 * Stand-in for the speech-evaluation SDK's com.xs.utils.AiUtil (the SDK is not served by any
 * registry): the folder the SDK keeps its files in; recordings go to its "record" sub-folder.
 */
package com.xs.utils;

import android.content.Context;

import java.io.File;

public class AiUtil {

    public static String externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
