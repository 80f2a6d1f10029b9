package unnamed;

/**
 * 管道句柄的标志位
 */
public class PipeFlags {

    final int mFlags;

    public PipeFlags(int flags) {
        mFlags = flags;
    }
}
