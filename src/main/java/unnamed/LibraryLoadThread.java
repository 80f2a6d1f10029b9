/*
 * Thread that passes one library name to HomoDisablerLoader.b when started, reporting any
 * throwable to CrashReporter instead of letting the thread die with it.
 */
package unnamed;

import org.chromium.base.library_loader.HomoDisablerLoader;

public class LibraryLoadThread extends Thread {
    final String libraryName;

    public LibraryLoadThread(String libraryName) {
        this.libraryName = libraryName;
    }

    public void run() {
        try {
            HomoDisablerLoader.b(libraryName);
        } catch (Throwable throwable) {
            CrashReporter.report(throwable);
        }
    }
}
