package unnamed;

import org.chromium.base.process_launcher.IParentProcess;

/**
 * 交给子进程服务的父进程回调：服务建好连接后报来它的 pid，在连接自己的线程上记下
 */
class SetupCallback2 implements IParentProcess {

    final ChildProcessConnection mConnection;

    SetupCallback2(ChildProcessConnection connection) {
        mConnection = connection;
    }

    @Override
    public void a(int pid) {
        mConnection.mHandler.post(() -> mConnection.setPid(pid));
    }
}
