package unnamed;

/**
 * 媒体服务和视频 View 的日志：就是 MediaLogger（info、warn、error 输出到 android.util.Log）
 */
public class MediaLog extends MediaLogger {
}
