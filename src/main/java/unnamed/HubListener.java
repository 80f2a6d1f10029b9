package unnamed;

import android.view.View;

/**
 * ListenerHub 里登记的一项：它显示的视图
 */
public interface HubListener {

    View getView();
}
