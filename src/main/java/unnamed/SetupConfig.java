package unnamed;

import android.content.Context;

/**
 * 内核装载的全局设置：set 按编号存放（9 为宿主的 Context）；有了 Context 即视为已初始化。
 * patchEnabled 为 true 时装载前先应用增量补丁
 */
public class SetupConfig {

    public static Context context;
    public static boolean patchEnabled;

    public static void set(int key, Object value) {
        if (key == 9) {
            context = (Context) value;
        }
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
