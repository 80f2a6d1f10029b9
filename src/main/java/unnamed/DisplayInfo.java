/*
 * Static holder for screen size and refresh rate. Width and height come from a DisplayMetrics
 * object created in the static initializer, and the refresh rate starts at 60.
 */
package unnamed;

import android.app.ActivityManager;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 屏幕尺寸，刷新率
 */
public final class DisplayInfo {

	private static final DisplayMetrics metrics;
	private static final DisplayMetrics realMetrics;
	private static float refreshRate;
	private static ActivityManager activityManager;

	private static int fpsStatus;
	private static int frameIndex;
	private static int sampleCount;
	private static long frameStartTime;
	private static long frameCount;
	private static long lastFrameTime;
	private static Display display;

	static {
		// 60 is what getRefreshRate returns until refreshRate is assigned again.
		refreshRate = 60.0f;
		realMetrics = new DisplayMetrics();
		metrics = new DisplayMetrics();
		fpsStatus = 0;
	}

	public static int getWidth()  {
		return metrics.widthPixels;
	}

	public static int getHeight() {
		return metrics.heightPixels;
	}

	public static float getRefreshRate() {
		return refreshRate;
	}

}
