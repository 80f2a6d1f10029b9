package unnamed;

/**
 * 服务断开后在连接自己的线程上处理断开
 */
class DisconnectTask implements Runnable {

    final ServiceCallbackAdapter mAdapter;

    DisconnectTask(ServiceCallbackAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void run() {
        mAdapter.mConnection.handleDisconnect();
    }
}
