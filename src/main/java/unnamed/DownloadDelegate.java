package unnamed;

/**
 * 宿主实现的下载回调：页面开始一个下载时收到地址、UA、Content-Disposition、MIME 类型和长度
 */
public interface DownloadDelegate {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
