package unnamed;

/**
 * 发给网页的一条消息：消息文本和随消息转交的端口。内核侧按名字取文本（getName），系统侧按数据取（getData），是同一段文本
 */
public class MessageContent {

    private final String mData;
    private final WebMessagePortWrapper[] mPorts;

    public MessageContent(String data, WebMessagePortWrapper[] ports) {
        mData = data;
        mPorts = ports;
    }

    public String getData() {
        return mData;
    }

    public String getName() {
        return mData;
    }

    public WebMessagePortWrapper[] getItems() {
        return mPorts;
    }
}
