/*
 * Keeps an application context and offers small helpers around it: a context getter with a
 * fallback, walks through wrapper chains to the Application or Activity, a separator count for
 * paths, time formatting, and static preference shortcuts that pass straight to AsyncPrefs.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Context 扩展
 */
public class ContextUtils {

	/**
	 * Set by init. While it is null, getContext falls back to ProcessUtils.getContext().
	 */
	private static Context appContext;

	/**
	 * Stores the application context rather than the given one. A null context, or one with no
	 * application context, is ignored and any earlier value is kept.
	 */
	public static void init(Context context) {
		if (context != null && context.getApplicationContext() != null) {
			appContext = context.getApplicationContext();
		}
	}

	public static Context getContext() {
		return appContext != null ? appContext : ProcessUtils.getContext();
	}

	/**
	 * Unwraps ContextWrapper base contexts until an Application appears, and takes the application
	 * context of any context that is neither. Returns null once the chain reaches null.
	 */
	public static Application findApplication(Context context) {
		while (context != null) {
			if (context instanceof Application) {
				return (Application) context;
			}
			else if (context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			else {
				context = context.getApplicationContext();
			}
		}
		return null;
	}

	/**
	 * Follows getBaseContext through wrappers. Returns null for a null context or for a
	 * non-wrapper that is not an Activity.
	 */
	public static Activity findActivity(Context context) {
		while (!(context instanceof Activity)) {
			if (context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			else {
				return null;
			}
		}
		return (Activity) context;
	}

	/**
	 * Returns an empty string for null. Otherwise it names the context along with the Activity and
	 * Application found from it, either of which may print as null.
	 */
	public static String describeContext(Context context) {
		if (context == null) {
			return "";
		}
		return "context: " + context.toString()
				+ ", activity: " + ContextUtils.findActivity(context)
				+ ", application: " + ContextUtils.findApplication(context);
	}

	/**
	 * Counts separator characters, not names. With '/' as the separator, "/a/b" gives 2 and "a/b/"
	 * also gives 2, and an empty or null path gives 0.
	 */
	public static int countPathSegments(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		int count = 0, idx = 0;
		while ((idx = path.indexOf(File.separatorChar, idx)) != -1) {
			idx++;
			count++;
		}
		return count;
	}

	public static String getString(String domain, String key, String default_value) {
		return AsyncPrefs.getString2(domain, key, default_value);
	}

	public static void putString(String domain, String key, String value) {
		AsyncPrefs.putString(domain, key, value);
	}

	public static int getInt(String domain, String key, int default_value) {
		return AsyncPrefs.getInt(domain, key, default_value);
	}

	public static void putInt(String domain, String key, int value) {
		AsyncPrefs.putInt(domain, key, value);
	}

	public static long getLong(String domain, String key, long default_value) {
		return AsyncPrefs.getLong(domain, key, default_value);
	}

	/**
	 * Reads from the fixed "u4sdk" domain, which putDefaultLong writes to.
	 */
	public static long getDefaultLong(String key, long default_value) {
		return getLong("u4sdk", key, default_value);
	}

	public static void putLong(String domain, String key, long value) {
		AsyncPrefs.putLong(domain, key, value);
	}

	public static void putDefaultLong(String key, long value) {
		putLong("u4sdk", key, value);
	}

	public static void clear(String domain) {
		AsyncPrefs.clear2(domain);
	}

	public static String formatNow() {
		return formatTime(System.currentTimeMillis());
	}

	/**
	 * A new formatter is built on each call, so no formatter is shared between threads. Any
	 * failure gives an empty string.
	 */
	public static String formatTime(long time) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(time));
		}
		catch (Throwable e) {
			return "";
		}
	}

}
