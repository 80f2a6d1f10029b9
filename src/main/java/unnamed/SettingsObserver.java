package unnamed;

/**
 * 全局设置的观察者：某个设置变化时按值的类型收到 key 和新值；只关心某种类型的覆盖对应方法
 */
public abstract class SettingsObserver {

    public void onBooleanValueChanged(String key, boolean value) {
    }

    public void onIntValueChanged(String key, int value) {
    }

    public void onStringValueChanged(String key, String value) {
    }
}
