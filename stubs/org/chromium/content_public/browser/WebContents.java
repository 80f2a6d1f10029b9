/*
 * Stand-in for Chromium's WebContents (org.chromium.content_public.browser, not served; obfuscated
 * names kept): b is the user-data factory, a(key, factory) gets or makes a page's user data
 * (one per key), e() is isDestroyed. WebContentsImpl is the one implementation.
 */
package org.chromium.content_public.browser;

public interface WebContents {

    interface b<T> {
        T a(WebContents contents);
    }

    <T> T a(Class<T> key, b<T> factory);

    boolean e();
}
