package unnamed;

/**
 * 按需取一个值（如当前内存压力级别），取不到时可为 null
 */
@FunctionalInterface
public interface ValueSupplier<T> {
    T get();
}
