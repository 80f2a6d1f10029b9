package unnamed;

/**
 * 数据管道一端的句柄（mojo 句柄号）
 */
public class PipeHandle {

    /**
     * 建管道的选项（用默认值）
     */
    public static class CreateOptions {
    }

    final int mHandle;

    public PipeHandle(int handle) {
        mHandle = handle;
    }

    public RawHandle toRawHandle() {
        return new RawHandle(mHandle);
    }
}
