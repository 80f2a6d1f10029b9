/*
 * Stand-in for the web core SDK's loading of the core's native library: loads the JNI stand-in
 * libwebviewuc.so (stubs/native, built into target/native; another folder can be named by the
 * system property webviewuc.dir) once per process, as the SDK loads its core before the host uses
 * it.
 */
package webhost;

import java.io.File;

public class CoreLibrary {

    private static boolean sLoaded;

    public static synchronized void load() {
        if (!sLoaded) {
            System.load(new File(System.getProperty("webviewuc.dir", "target/native"), "libwebviewuc.so").getAbsolutePath());
            sLoaded = true;
        }
    }
}
