/*
 * Writes custom crash logs through a crash reporting SDK that is reached only by reflection.
 * writeCustomLog first runs a one-time, double-checked lookup that caches the SDK singleton and
 * its methods in static fields, then invokes the cached log method.
 */
package unnamed;

import android.os.Bundle;

import java.lang.reflect.Method;

public final class CrashLogger
{
	private static Object crashApi;
	private static volatile Method addHeaderInfoMethod;
	private static volatile Method generateCustomLogMethod;
	private static volatile Method addDumpFileMethod;

	private static volatile boolean initialized = false;

	private static void ensureInitialized()
	{
		if (initialized)
			return;

		try
		{
			synchronized (CrashLogger.class)
			{
				if (initialized)
					return;

				Class<?> clazz = Class.forName("com.uc.crashsdk.export.CrashApi");

				Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
				getInstanceMethod.setAccessible(true);
				crashApi = getInstanceMethod.invoke(null);

				addHeaderInfoMethod = clazz.getDeclaredMethod("addHeaderInfo", String.class, String.class);
				addHeaderInfoMethod.setAccessible(true);

				generateCustomLogMethod = clazz.getDeclaredMethod("generateCustomLog", StringBuffer.class, String.class, Bundle.class);

				addDumpFileMethod = clazz.getDeclaredMethod("addDumpFile", String.class, String.class, int.class, Bundle.class);

				initialized = true;
			}
		}
		catch (Throwable e)
		{
			// Marked done even on failure, so no later call retries the lookup. Methods found
			// before the failure stay usable, and a null log method makes writeCustomLog return
			// early.
			initialized = true;
			e.printStackTrace();
		}
	}


	public static void writeCustomLog(StringBuffer buffer, String type, Bundle bundle)
	{
		ensureInitialized();
		if (generateCustomLogMethod == null)
			return;

		try
		{
			// Exceptions from the reflective call, including those thrown inside the SDK, are
			// printed rather than passed to the caller.
			generateCustomLogMethod.invoke(crashApi, buffer, type, bundle);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
