/*
 * Stand-in for Chromium's WindowAndroid (org.chromium.ui.base, not served): the window a page is
 * shown in; only its type is named by the glue.
 */
package org.chromium.ui.base;

public class WindowAndroid {
}
