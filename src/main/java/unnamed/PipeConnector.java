package unnamed;

/**
 * 经由管道一端收发消息的连接器
 */
public class PipeConnector {

    final PipeHandle mHandle;

    public PipeConnector(PipeHandle handle) {
        mHandle = handle;
    }
}
