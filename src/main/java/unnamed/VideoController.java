package unnamed;

/**
 * 业务层的视频控制者：视频 View 把退出全屏交给它处理
 */
public interface VideoController {

    void exitFullScreen();
}
