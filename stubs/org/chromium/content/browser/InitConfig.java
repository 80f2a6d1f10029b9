/*
 * Stand-in for Chromium's PopupZoomer as TapDisambiguator names it (org.chromium.content.browser,
 * not served; the obfuscated name InitConfig kept): the zoomer (see ah) with the state the
 * disambiguation keeps (setState; 0 none pending) and dismiss, which hides it.
 */
package org.chromium.content.browser;

import android.content.Context;

public class InitConfig extends ah {

    public static int state;

    public InitConfig(Context context, OnTapListener tapListener, OnVisibilityChangedListener visibilityListener) {
        super(context, tapListener, visibilityListener);
    }

    public static void setState(int value) {
        state = value;
    }

    public void dismiss() {
        hide(false);
    }
}
