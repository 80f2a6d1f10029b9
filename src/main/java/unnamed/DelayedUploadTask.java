package unnamed;

/**
 * 第一次页面浏览后延时执行：保存统计并允许上传
 */
public class DelayedUploadTask implements Runnable {

    private final WaStatImpl mImpl;

    public DelayedUploadTask(WaStatImpl impl) {
        mImpl = impl;
    }

    @Override
    public void run() {
        mImpl.save(true);
    }
}
