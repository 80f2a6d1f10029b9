package unnamed;

import android.content.Context;

/**
 * 装载前的预处理：宿主的 Context 记为装载设置的 Context（还没有时），然后执行预处理任务
 */
public class SetupPreprocessor {

    public static void preprocess(Context context) {
        if (!SetupConfig.isInitialized()) {
            SetupConfig.set(9, context);
        }
        new SetupPreprocessTask().run();
    }
}
