package unnamed;

import android.util.Pair;

/**
 * 一个候选内核：filePair 的 first 是内核目录（dex 和资源），second 是它的 so 目录
 */
public class ConfigEntry {

    public final Pair<String, String> filePair;

    public ConfigEntry(String coreDir, String libDir) {
        filePair = new Pair<>(coreDir, libDir);
    }
}
