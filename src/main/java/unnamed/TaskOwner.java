package unnamed;

import java.io.File;

/**
 * 内核更新服务：它的缓存目录、当前内核、日志；删除缓存和停止任务都在它的锁下进行
 */
public class TaskOwner {

    /**
     * 可释放的内核
     */
    public interface Core {
        void release();
    }

    public File cacheDir;
    public Core core;
    public CacheFileUtils.Logger logger;

    public void logError(String msg, Throwable t) {
        if (logger != null) {
            logger.log("UpdateService", msg, t);
        }
    }
}
