package unnamed;

import org.chromium.net.NetworkChangeNotifier;

/**
 * 网络连接类型变化时记进内核状态表（u4-core-net，-1 为无网络）
 */
public class NetworkChangeListener implements NetworkChangeNotifier.a {

    @Override
    public void a(int connectionType) {
        StatsReporter.put("u4-core-net", String.valueOf(connectionType));
    }
}
