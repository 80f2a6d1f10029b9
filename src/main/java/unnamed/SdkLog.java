/*
 * Routes levelled log calls to LogBackend loggers, creating one per level letter and caching it in
 * a concurrent map. Any call whose level and tag LogBackend reports as not loggable is skipped.
 * init stores the enabled flag, and only when given a five-element array it writes the flag into
 * slot 0, configures LogBackend and marks logging as initialized. Until then, log prints directly
 * through LogBackend.print with a tag prefixed by UCCyclone.e.
 */
package unnamed;

import com.uc.webview.export.cyclone.UCCyclone;

import java.util.concurrent.ConcurrentHashMap;

public class SdkLog {
	private static boolean enabled;
	private static final ConcurrentHashMap<String, LogBackend> loggers = new ConcurrentHashMap<String, LogBackend>();
	private static volatile boolean initialized;

	static {
		SdkLog.initialized = false;
	}

	public static boolean getEnabled() {
		return SdkLog.enabled;
	}

	/**
	 * Loggers are keyed by level letter only, so all tags of one level share a logger; the tag
	 * matters only for the isLoggable check.
	 */
	private static LogBackend getLogger(final String level, final String tag) {
		LogBackend logger;
		if (LogBackend.isLoggable(level, tag)) {
			if (loggers.containsKey(level)) {
				logger = loggers.get(level);
			} else {
				logger = LogBackend.create(level);
				loggers.put(level, logger);
			}
		} else {
			logger = null;
		}
		return logger;
	}

	public static void debug(final String tag, final String msg) {
		final LogBackend logger = getLogger("d", tag);
		if (logger != null) {
			// Without a throwable an empty array is passed rather than null.
			logger.log(tag, msg, new Throwable[0]);
		}
	}

	public static void debug(final String tag, final String msg, final Throwable t) {
		final LogBackend logger = getLogger("d", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[]{t});
		}
	}

	public static void error(final String tag, final String msg) {
		final LogBackend logger = getLogger("e", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[0]);
		}
	}

	public static void error(final String tag, final String msg, final Throwable t) {
		final LogBackend logger = getLogger("e", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[]{t});
		}
	}

	public static void info(final String tag, final String msg) {
		final LogBackend logger = getLogger("i", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[0]);
		}
	}

	public static void info(final String tag, final String msg, final Throwable t) {
		final LogBackend logger = getLogger("i", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[]{t});
		}
	}

	public static void warn(final String tag, final String msg) {
		final LogBackend logger = getLogger("w", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[0]);
		}
	}

	public static void warn(final String tag, final String msg, final Throwable t) {
		final LogBackend logger = getLogger("w", tag);
		if (logger != null) {
			logger.log(tag, msg, new Throwable[]{t});
		}
	}

	public static void init(final boolean enabled, final Object[] array) {
		SdkLog.enabled = enabled;
		// A null array or one of any other length only updates the enabled flag and leaves
		// initialized unchanged.
		if (array != null && array.length == 5) {
			array[0] = enabled;
			LogBackend.configure(array);
			SdkLog.initialized = true;
		}
	}

	public static void log(final String tag, final String msg) {
		log(tag, msg, null);
	}

	public static void log(final String tag, final String msg, final Throwable t) {
		if (SdkLog.initialized) {
			info(tag, msg, t);
		} else {
			// Before init succeeds, messages bypass the logger cache and the isLoggable check; a
			// null tag becomes empty after the prefix.
			LogBackend.print("i", String.valueOf(UCCyclone.e) + ((tag == null) ? "" : tag), msg, t);
		}
	}
}
