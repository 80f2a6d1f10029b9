package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * 为选中的内核装上类加载器：内核目录里的代码文件（.jar/.dex/.apk）由 DexClassLoader 加载（odex 放在 odexs 目录），
 * 没有代码文件时内核的类就在应用自己的类加载器里。装好的加载器即 WebViewManager.classLoader，so 目录交给 KernelLoader
 */
public class ClassLoaderInstaller {

    public static void install(ConfigEntry config, Context context, ClassLoader parent, Map<String, Object> options) {
        List<String> code = new ArrayList<>();
        File[] files = new File(config.filePair.first).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".jar") || name.endsWith(".dex") || name.endsWith(".apk")) {
                    code.add(file.getAbsolutePath());
                }
            }
        }
        if (code.isEmpty()) {
            WebViewManager.classLoader = parent;
        } else {
            String odexDir = CoreFacade.odexPathFor(context, config.filePair.first);
            WebViewManager.classLoader = new DexClassLoader(String.join(File.pathSeparator, code), odexDir, config.filePair.second, parent);
        }
        KernelLoader.sLibraryDir = config.filePair.second;
    }
}
