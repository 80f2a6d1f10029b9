package unnamed;

import android.util.Log;

/**
 * 应用给网页内核的服务：9103 号是启动打点（Trace）记下的耗时表和文字表，9104 号是内核告知的启动阶段（记日志）
 */
public class ServiceFactory2 implements ServiceRegistry.Factory {

    @Override
    public Object getService(int id, Object arg) {
        if (id == 9103) {
            return Trace.getData();
        } else if (id == 9104) {
            Log.i("WebCoreStartup", "stage " + ((Object[]) arg)[0]);
            return Boolean.TRUE;
        }
        return null;
    }
}
