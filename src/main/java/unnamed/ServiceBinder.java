package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

/**
 * 绑定子进程服务：连接回调在给定 Handler 的线程上到达
 */
public class ServiceBinder {

    public static boolean bind(Context context, Intent intent, ServiceConnection connection, int flags, Handler handler) {
        return context.bindService(intent, flags, handler::post, connection);
    }
}
