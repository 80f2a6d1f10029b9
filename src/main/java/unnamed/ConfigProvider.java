package unnamed;

/**
 * 按 key 取配置文字，没有时用默认值
 */
public interface ConfigProvider {

    String getString(String key, String def);
}
