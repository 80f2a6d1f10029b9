/*
 * Base callback class whose file-chooser, progress, icon and title hooks for a CoreWebView all do
 * nothing, so a subclass overrides only the hooks it needs; Listener is an empty nested interface.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

public class BaseCallbacks
{
	public interface Listener
	{

	}

	public void onFileChooserResult(ValueCallback<String[]> filePathCallback) {

	}

	public void onProgressChanged(com.uc.webkit.CoreWebView view, int newProgress) {

	}

	public void onIconReceived(com.uc.webkit.CoreWebView view, Bitmap icon) {

	}

	public void onTitleReceived(com.uc.webkit.CoreWebView view, String title) {

	}
}
