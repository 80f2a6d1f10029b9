package unnamed;

/**
 * 数据管道一端的状态
 */
public interface PipeState {

    boolean isReadable();

    boolean isWritable();

    boolean isPeerClosed();
}
