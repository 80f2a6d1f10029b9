package unnamed;

import android.content.Context;

import com.uc.webview.export.internal.utility.l;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 内核下载的文件：prepare 备好下载目录，isValidFile 判断下载的文件是完整的 zip 压缩包（以 PK 开头且不为空）
 */
public class CycloneFiles {

    public static File prepare(Context context) {
        return l.a(context, "cyclone");
    }

    public static boolean isValidFile(File file) {
        if (file == null || file.length() < 4) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 'P' && in.read() == 'K';
        } catch (Exception e) {
            return false;
        }
    }
}
