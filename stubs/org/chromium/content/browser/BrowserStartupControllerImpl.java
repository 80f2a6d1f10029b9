/*
 * Stand-in for the core's BrowserStartupControllerImpl (org.chromium.content.browser, not served;
 * obfuscated names kept): a() the controller, c the startup callback (class a: a() succeeded,
 * b() failed), b() starts the browser process at once and tells the callback. No native browser
 * process runs.
 */
package org.chromium.content.browser;

public class BrowserStartupControllerImpl {

    public static class a {
        public boolean succeeded;

        public void a() {
            succeeded = true;
        }

        public void b() {
        }
    }

    private static final BrowserStartupControllerImpl sInstance = new BrowserStartupControllerImpl();

    public a c;
    public boolean started;

    public static Object a() {
        return sInstance;
    }

    public void b() {
        started = true;
        if (c != null) {
            c.a();
        }
    }
}
