/*
 * Callback that stores the Integer at index 1 under sdk_ecv1 when the array's first element equals
 * 8.
 */
package unnamed;

import android.webkit.ValueCallback;

final class SdkEcvCallback implements ValueCallback<Object[]> {
	SdkEcvCallback() {
	}

	@Override
	public final void onReceiveValue(Object[] objArr) {
		if (((Integer) objArr[0]).intValue() == 8) {
			WebViewManager.stats.put("sdk_ecv1", (Integer) objArr[1]);
		}
	}
}
