package unnamed;

/**
 * 一个视频控件的播放状态：地址、是否循环、是否还需 prepare、是否全屏、控制栏是否显示（普通与全屏控件共用一份）
 */
public class VideoEntity {

    public String url;
    public boolean looping;
    public boolean needPrepare = true;
    public boolean fullscreen;
    public boolean controlsVisible = true;
}
