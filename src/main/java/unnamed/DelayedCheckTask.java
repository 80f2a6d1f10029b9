package unnamed;

/**
 * scheduleFlush 延时执行：把内存中的统计存入统计文件
 */
public class DelayedCheckTask implements Runnable {

    private final WaStatImpl mImpl;

    public DelayedCheckTask(WaStatImpl impl) {
        mImpl = impl;
    }

    @Override
    public void run() {
        mImpl.save(false);
    }
}
