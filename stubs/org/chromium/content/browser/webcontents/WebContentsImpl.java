/*
 * Stand-in for Chromium's WebContentsImpl (org.chromium.content.browser.webcontents, not served;
 * obfuscated names kept: d() its view delegate, a() destroys it): one page's contents as the
 * renderer's Java side holds it, with its user data, its view delegate (the container view it is
 * shown in) and whether it is destroyed. No renderer stands behind it.
 */
package org.chromium.content.browser.webcontents;

import android.view.View;

import org.chromium.content_public.browser.WebContents;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewHost;

public class WebContentsImpl implements WebContents {

    private final Map<Class<?>, Object> mUserData = new HashMap<>();
    private final ViewHost mViewHost;
    private boolean mDestroyed;

    public WebContentsImpl(View containerView) {
        mViewHost = new ViewHost(containerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> key, b<T> factory) {
        Object data = mUserData.get(key);
        if (data == null && factory != null) {
            data = factory.a(this);
            mUserData.put(key, data);
        }
        return (T) data;
    }

    @Override
    public boolean e() {
        return mDestroyed;
    }

    public ViewHost d() {
        return mViewHost;
    }

    public void a() {
        mDestroyed = true;
    }
}
