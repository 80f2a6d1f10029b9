package unnamed;

/**
 * 把绑定超时的检查挪到连接自己的线程上执行
 */
class TimeoutPostTask implements Runnable {

    final ChildProcessConnection.BindTimeout mTimeout;

    TimeoutPostTask(ChildProcessConnection.BindTimeout timeout) {
        mTimeout = timeout;
    }

    @Override
    public void run() {
        mTimeout.checkTimeout();
    }
}
