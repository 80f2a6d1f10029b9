package unnamed;

/**
 * 非沙箱备用连接的收听者：与沙箱的一样，但连上时不通知启动器
 */
class NonSandboxedConnectionCallback implements ChildProcessConnection.ConnectionListener {

    final SpareChildConnection mSpare;

    NonSandboxedConnectionCallback(SpareChildConnection spare) {
        mSpare = spare;
    }

    @Override
    public void onConnected() {
        SpareChildConnection.markBound(mSpare);
        if (mSpare.serviceBinding != null) {
            mSpare.serviceBinding.onConnected();
        }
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
