package unnamed;

/**
 * 沙箱备用连接的收听者：连上时标记已绑定并通知启动器预热就绪；断开或失败时放掉备用连接。
 * 已有使用者接管时，事件也转给它
 */
class SpareConnectionCallback implements ChildProcessConnection.ConnectionListener {

    final SpareChildConnection mSpare;

    SpareConnectionCallback(SpareChildConnection spare) {
        mSpare = spare;
    }

    @Override
    public void onConnected() {
        SpareChildConnection.markBound(mSpare);
        if (mSpare.serviceBinding != null) {
            mSpare.serviceBinding.onConnected();
        }
        SpareChildConnection.maybeNotifyLauncher(mSpare);
    }

    @Override
    public void onFailed() {
        if (mSpare.serviceBinding != null) {
            mSpare.serviceBinding.onFailed();
        }
        mSpare.release();
    }

    @Override
    public void onClosed(ChildProcessConnection connection) {
        if (mSpare.serviceBinding != null) {
            mSpare.serviceBinding.onClosed(connection);
        }
        mSpare.release();
    }

    @Override
    public void onFallback(ChildProcessConnection connection) {
        if (mSpare.serviceBinding != null) {
            mSpare.serviceBinding.onFallback(connection);
        }
    }
}
