package unnamed;

import java.util.Map;

/**
 * 远程配置（Orange）某个命名空间更新时的回调
 */
public interface ConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> configs);
}
