package unnamed;

import java.util.Observable;

/**
 * 媒体服务所知的宿主 Activity 状态：paused 为宿主暂停中；notifyStateChanged 把新状态通知给观察者
 */
public class ActivityStateManager extends Observable {

    private static final ActivityStateManager sInstance = new ActivityStateManager();

    public boolean paused;

    public static ActivityStateManager getInstance() {
        return sInstance;
    }

    public void notifyStateChanged() {
        setChanged();
        notifyObservers(paused);
    }
}
