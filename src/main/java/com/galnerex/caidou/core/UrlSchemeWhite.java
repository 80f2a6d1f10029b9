/*
 * Declares a public static array of allowed URL schemes, currently with no entries.
 */
package com.galnerex.caidou.core;

public class UrlSchemeWhite {

    public static final String[] whiteScheme = {
    };
}
