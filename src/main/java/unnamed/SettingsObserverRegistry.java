package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局设置观察者的登记表：设置变化时按登记顺序通知每个观察者；同一观察者只登记一次
 */
public class SettingsObserverRegistry {

    private final List<SettingsObserver> mObservers = new CopyOnWriteArrayList<>();

    public void addObserver(SettingsObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(SettingsObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyObservers(String key, boolean value) {
        for (SettingsObserver observer : mObservers) {
            observer.onBooleanValueChanged(key, value);
        }
    }

    public void notifyObservers(String key, int value) {
        for (SettingsObserver observer : mObservers) {
            observer.onIntValueChanged(key, value);
        }
    }

    public void notifyObservers(String key, String value) {
        for (SettingsObserver observer : mObservers) {
            observer.onStringValueChanged(key, value);
        }
    }
}
