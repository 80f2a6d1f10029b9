package unnamed;

import com.uc.media.MediaControllerBridge;
import com.uc.media.MediaPlayerServiceImpl;

/**
 * 媒体服务给它建的播放器的配置：与视频 View 用的同一份（MediaControllerBridge.controllerFactory，内核的全局设置）
 */
public class ServiceMediaPlayerClient implements ConfigProvider {

    public ServiceMediaPlayerClient(MediaPlayerServiceImpl service) {
    }

    @Override
    public String getString(String key, String def) {
        return MediaControllerBridge.controllerFactory.getString(key, def);
    }
}
