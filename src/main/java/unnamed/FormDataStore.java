package unnamed;

import android.content.Context;
import android.webkit.WebViewDatabase;

/**
 * The form data web views saved for the app, kept in the platform's web view database.
 */
public final class FormDataStore {
    private static FormDataStore sInstance;
    private final WebViewDatabase mDatabase;

    private FormDataStore(Context context) {
        mDatabase = WebViewDatabase.getInstance(context);
    }

    public static synchronized FormDataStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FormDataStore(context);
        }
        return sInstance;
    }

    public void clear() {
        mDatabase.clearFormData();
    }
}
