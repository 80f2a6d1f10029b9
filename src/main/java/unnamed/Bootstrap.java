/*
 * Static entry points that hand startup, with or without arguments, and the resource key lookup to
 * the injected engine loader.
 */
package unnamed;

import android.content.Context;

public class Bootstrap
{
	public static void initialize(Context context)
	{
		EngineInjector.instance().loader().initialize(context);
	}

	public static void initializeWithArgs(Context context, String[] args)
	{
		EngineInjector.instance().loader().initializeWithArgs(context, args);
	}

	public static String getResourceKey()
	{
		return EngineInjector.instance().loader().getResourceKey();
	}
}
