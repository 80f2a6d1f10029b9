package unnamed;

/**
 * 内核使用的一个播放器（系统播放器、外部播放器或插件播放器）
 */
public interface MediaPlayerCore {

    int getVideoWidth();

    int getVideoHeight();
}
