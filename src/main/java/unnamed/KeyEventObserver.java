package unnamed;

import android.view.KeyEvent;

/**
 * 输入法适配器的观察者：收到页面的按键事件，以及软键盘收起
 */
public interface KeyEventObserver {

    void onKeyEvent(KeyEvent event);

    void onHide();
}
