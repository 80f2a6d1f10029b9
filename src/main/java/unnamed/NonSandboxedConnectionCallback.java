package unnamed;

/**
 * 非沙箱备用连接的收听者：与沙箱的一样，但连上时不通知启动器
 */
class NonSandboxedConnectionCallback extends SpareConnectionCallback {

    NonSandboxedConnectionCallback(SpareChildConnection spare) {
        super(spare);
    }

    @Override
    public void onConnected() {
        SpareChildConnection.markBound(mSpare);
        if (mSpare.serviceBinding != null) {
            mSpare.serviceBinding.onConnected();
        }
    }
}
