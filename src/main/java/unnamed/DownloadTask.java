package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载一个内核压缩包：url（http、https 或 file 地址，也可以是本地路径）存为 file；失败时记下异常
 */
public class DownloadTask {

    final String mUrl;
    final File mFile;
    Throwable mError;

    public DownloadTask(String url, File file) {
        mUrl = url;
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public Throwable getError() {
        return mError;
    }

    void run() {
        try {
            URL url = mUrl.contains("://") ? new URL(mUrl) : new File(mUrl).toURI().toURL();
            mFile.getParentFile().mkdirs();
            try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Throwable t) {
            mError = t;
        }
    }
}
