/*
 * Stand-in for the web core SDK's UCCyclone (com.uc.webview.export.cyclone, not served): only the
 * log tag prefix e that SdkLog puts before its tags until logging is configured.
 */
package com.uc.webview.export.cyclone;

public class UCCyclone {

    public static String e = "sdk.";
}
