package unnamed;

/**
 * 未包装的 mojo 句柄号
 */
public class RawHandle {

    final int mValue;

    RawHandle(int value) {
        mValue = value;
    }
}
