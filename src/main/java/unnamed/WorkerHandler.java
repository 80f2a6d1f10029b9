/*
 * Android Handler bound at construction to a WebChromeClientAdapter; its message handling only
 * reads each message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class WorkerHandler extends Handler
{
	final WebChromeClientAdapter dispatcher;

	WorkerHandler(WebChromeClientAdapter bridge)
	{
		dispatcher = bridge;
	}

	@Override
	public final void handleMessage(Message message)
	{
		int what = message.what;
	}
}
