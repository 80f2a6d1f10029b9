package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import org.chromium.base.process_launcher.ChildProcessLauncherUtils;

/**
 * 渲染服务预热：开了加速时，在启动线程上建一个到渲染服务的备用连接并启动它（其统计记在备用的渲染进程上）；
 * cancel 断开并放掉这个备用连接
 */
public class ServiceWarmup {

    private static SpareChildConnection sSpare;

    public static void start(Context context, boolean speedup) {
        if (!speedup) {
            return;
        }
        LauncherThread.postTask(() -> {
            if (sSpare != null) {
                return;
            }
            MultiProcessManager.ServiceProcess render = MultiProcessManager.getProcess(0);
            String className = ServiceUtils.getServiceClassName(render);
            if (className == null) {
                return;
            }
            ComponentName service = new ComponentName(ServicePackage.sName, className);
            sSpare = new SpareChildConnection(context, new RenderConnectionFactory(service, render.isRunning()), null);
        });
    }

    public static void cancel() {
        LauncherThread.postTask(() -> {
            if (sSpare != null) {
                if (sSpare.connection != null) {
                    sSpare.connection.unbind();
                }
                sSpare.release();
                sSpare = null;
            }
        });
    }

    /**
     * 建立到渲染服务的连接并马上启动（非强绑定）
     */
    static class RenderConnectionFactory implements ChildConnectionFactory {

        private final ComponentName mService;
        private final boolean mIsolated;

        RenderConnectionFactory(ComponentName service, boolean isolated) {
            mService = service;
            mIsolated = isolated;
        }

        @Override
        public ChildProcessConnection createConnection(Context context, Bundle serviceBundle, ChildProcessConnection.ConnectionListener listener) {
            ChildProcessConnection connection = new ChildProcessConnection(mIsolated, ChildProcessLauncherUtils.isPrivilegedSandboxAllowed(),
                    true, false, context, mService, false, false, serviceBundle);
            connection.start2(false, listener);
            return connection;
        }

        @Override
        public boolean isIsolated() {
            return mIsolated;
        }
    }
}
