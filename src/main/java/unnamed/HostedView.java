package unnamed;

import android.view.View;

/**
 * 放在虚拟显示上的平台视图：它的视图，挂到 Flutter 视图，暂停、恢复、销毁，以及释放
 */
public interface HostedView {

    View getView();

    void attach(View flutterView);

    void pause();

    void resume();

    void destroy();

    void dispose();
}
