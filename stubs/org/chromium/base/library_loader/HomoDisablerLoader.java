/*
 * Stand-in for the core's HomoDisablerLoader (org.chromium.base.library_loader, not served;
 * obfuscated name kept: b(name) loads a native library by its base name).
 */
package org.chromium.base.library_loader;

public class HomoDisablerLoader {

    public static void b(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
