package unnamed;

/**
 * 应用在 Flutter 引擎里登记的插件：应用与 Dart 之间的通道 galnerex_flutter
 */
public class ChannelPlugin {

    public String getName() {
        return "galnerex_flutter";
    }
}
