/*
 * Stand-in for the web core SDK's string/file utility class l (obfuscated name, not served): only
 * a(String), "is the text null or empty".
 */
package com.uc.webview.export.internal.utility;

public class l {

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
