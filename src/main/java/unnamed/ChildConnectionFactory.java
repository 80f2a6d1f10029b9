package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * 建立并启动到某个子进程服务的连接；isIsolated 表示它连的是不是隔离进程的服务
 */
public interface ChildConnectionFactory {

    ChildProcessConnection createConnection(Context context, Bundle serviceBundle, ChildProcessConnection.ConnectionListener listener);

    boolean isIsolated();
}
