package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * SDK 的缓存设置文件：setCachePath 指定文件并读入其中的键值，getCachePath 按键取值（如 sc_vrfplc 校验方式），
 * flush 把键值写回文件
 */
public class WebViewRuntime {

    public static final WebViewRuntime instance = new WebViewRuntime();

    private File mFile;
    private final Properties mValues = new Properties();

    public static synchronized void setCachePath(String path) {
        instance.mFile = new File(path);
        instance.mValues.clear();
        if (instance.mFile.isFile()) {
            try (InputStream in = new FileInputStream(instance.mFile)) {
                instance.mValues.load(in);
            } catch (IOException e) {
                SdkLog.warn("WebViewRuntime", "read " + path, e);
            }
        }
    }

    public static synchronized String getCachePath(String key) {
        return instance.mValues.getProperty(key);
    }

    public synchronized void flush() {
        if (mFile == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(mFile)) {
            mValues.store(out, null);
        } catch (IOException e) {
            SdkLog.warn("WebViewRuntime", "write " + mFile, e);
        }
    }
}
