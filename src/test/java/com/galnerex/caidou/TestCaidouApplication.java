package com.galnerex.caidou;

/**
 * The application under Robolectric (which picks Test + the manifest's application class): the
 * image library looks for the app's native library folder, which Robolectric leaves unset.
 */
public class TestCaidouApplication extends CaidouApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        super.onCreate();
    }
}
