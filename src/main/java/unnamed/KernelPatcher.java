package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 增量补丁：so 目录里的 lib*.so.patch 替换同名的库
 */
public class KernelPatcher {

    public static void patch(Context context) {
        KernelLoader.prepare(context);
        File[] patches = new File(KernelLoader.sLibraryDir).listFiles((dir, name) -> name.endsWith(".so.patch"));
        if (patches == null) {
            return;
        }
        for (File patch : patches) {
            String path = patch.getAbsolutePath();
            patch.renameTo(new File(path.substring(0, path.length() - ".patch".length())));
        }
    }
}
