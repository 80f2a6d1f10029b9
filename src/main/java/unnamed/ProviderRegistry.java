package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 宿主登记的内核压缩包：每个压缩包可带一个条件（装载前询问，不成立则不装载）；create 为一个压缩包建装载任务
 */
public class ProviderRegistry {

    private static final ProviderRegistry sInstance = new ProviderRegistry();
    private final Map<String, Callable<Boolean>> mConditions = new ConcurrentHashMap<>();

    public static ProviderRegistry getInstance() {
        return sInstance;
    }

    public void register(String archive, Callable<Boolean> condition) {
        mConditions.put(archive, condition);
    }

    /**
     * 装载任务的选项：压缩包路径、arg 是 Context 时的 CONTEXT、为它登记的条件
     */
    public ResultHandler create(String archive, Object arg) {
        DecompressTask task = new DecompressTask();
        task.setValue("ucmZipFile", archive);
        if (arg instanceof Context) {
            task.setValue("CONTEXT", arg);
        }
        task.setValue("ucmCondition", mConditions.get(archive));
        return task;
    }
}
