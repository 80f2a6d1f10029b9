package unnamed;

/**
 * 视频的播放控件层；Host 是承载它的视频 View，按名字执行播放命令（start、pause、seekTo、exitFullScreen ...）
 */
public interface MediaControls {

    interface Host {
        String logTag = "ucmedia";

        /**
         * @return 认识的命令为 TRUE，否则 FALSE
         */
        Object invoke(String command, int args);
    }
}
