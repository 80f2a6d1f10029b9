package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.util.Map;

/**
 * 播放器的媒体来源：一个 Uri（可带请求头）或一个文件描述符（带起始位置和长度）
 */
public class DataSource {

    public String url;
    public String title;
    public Uri uri;
    public Map<String, String> headers;
    public ParcelFileDescriptor fileDescriptor;
    public long offset;
    public long length;

    /**
     * 有 Uri 或文件描述符之一才能打开
     */
    public boolean isValid() {
        return uri != null || fileDescriptor != null;
    }

    @Override
    public String toString() {
        return uri != null ? uri.toString() : "fd " + fileDescriptor + " [" + offset + ", " + length + "]";
    }
}
