/*
 * Stand-in for Chromium's ImeAdapterImpl (org.chromium.content.browser.input, not served;
 * obfuscated names kept: a(webContents) the page's adapter, a(observer) adds an observer of its key
 * events): key events it is given go to its observers; the keyboard hiding tells them onHide.
 */
package org.chromium.content.browser.input;

import android.view.KeyEvent;

import org.chromium.content_public.browser.WebContents;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyEventObserver;

public class ImeAdapterImpl {

    private final List<KeyEventObserver> mObservers = new ArrayList<>();

    public static ImeAdapterImpl a(WebContents webContents) {
        return webContents.a(ImeAdapterImpl.class, contents -> new ImeAdapterImpl());
    }

    public void a(KeyEventObserver observer) {
        mObservers.add(observer);
    }

    public void dispatchKeyEvent(KeyEvent event) {
        for (KeyEventObserver observer : mObservers) {
            observer.onKeyEvent(event);
        }
    }

    public void hideKeyboard() {
        for (KeyEventObserver observer : mObservers) {
            observer.onHide();
        }
    }
}
