package unnamed;

/**
 * bindService 失败后投递执行：以退出原因 59（bind failed）让连接失败，收听者得到 onClosed 和 onFailed
 */
class BindFailureTask implements Runnable {

    final ChildProcessConnection mConnection;

    BindFailureTask(ChildProcessConnection connection) {
        mConnection = connection;
    }

    @Override
    public void run() {
        mConnection.failConnection(59);
    }
}
