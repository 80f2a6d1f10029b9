package unnamed;

import android.content.res.Configuration;
import android.view.View;

import org.chromium.ui.base.WindowAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面的视图宿主：页面显示在其中的容器视图，以及关心容器和窗口变化的观察者
 */
public class ViewHost {

    /**
     * 容器所在窗口、缩放、配置、焦点、挂载状态的变化
     */
    public interface Observer {
        void onWindowChanged(WindowAndroid window);

        void onScaleChanged(float scale);

        void onConfigurationChanged(Configuration configuration);

        void onFocusChanged(boolean active);

        void onStateChanged(boolean add, boolean remove);
    }

    private final View mView;
    final List<Observer> mObservers = new ArrayList<>();

    public ViewHost(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public void addObserver(Observer observer) {
        mObservers.add(observer);
    }
}
